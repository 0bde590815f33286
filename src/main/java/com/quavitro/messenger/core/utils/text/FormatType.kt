package com.quavitro.messenger.core.utils.text

/**
 * The transformations that String.format applies, in the given order.
 */
enum class FormatType {
  CAPITALIZE, DECAPITALIZE, LOWER_CASE, UPPER_CASE, WITHOUT_ACCENT, TRIM
}
