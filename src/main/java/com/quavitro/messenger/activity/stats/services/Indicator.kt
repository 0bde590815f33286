package com.quavitro.messenger.activity.stats.services

/**
 * Statistic indicators of the statistics API. [label] is sent as `filters[indicators]` and names
 * the count field of the answer; values are multiplied or divided by [factor] ([isMultiplication]).
 */
enum class Indicator(
    val label: String,
    val trackingValue: String,
    val indicatorValueType: IndicatorValueType,
    val maxValue: Int? = null,
    val isMultiplication: Boolean = true,
    val factor: Float = 1f
) {
    CHAT("contact_number", "chat", IndicatorValueType.NUMBER),
    SATISFACTION("satisfaction_global_rate", "satisfaction", IndicatorValueType.VALUE, maxValue = 5),
    TRANSACTION("transaction_after_contact_number", "transaction", IndicatorValueType.NUMBER),
    // Credits come in hundredths of the currency.
    INCOME("credits", "income", IndicatorValueType.PRICE, isMultiplication = false, factor = 100f)
}

/**
 * How a card shows an [Indicator]'s value.
 */
enum class IndicatorValueType {
    PRICE,
    PERCENT,
    VALUE,
    NUMBER
}
