/*
 * Formats a whole number of hundredths with exactly two decimals in the default locale, as
 * currency when a code is given.
 */
package com.quavitro.messenger.core.utils.text

import java.text.NumberFormat
import java.util.Currency

fun Int.formatPrice(currency: String?): String {

    val formatter: NumberFormat= if (currency != null) {
        NumberFormat.getCurrencyInstance().apply {
            this.currency = Currency.getInstance(currency)
        }
    } else {
        NumberFormat.getNumberInstance()
    }
    formatter.minimumFractionDigits = 2
    formatter.maximumFractionDigits = 2

    // Float division keeps the fraction, so 1999 formats as 19.99.
    return formatter.format(this / 100f)
}
