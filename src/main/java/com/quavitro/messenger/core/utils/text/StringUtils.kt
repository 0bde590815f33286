/*
 * Provides standalone text helpers: character and difference searches, null-or-empty checks,
 * number, price and percent formatting, link extraction, chained case and accent transforms,
 * localized resource lookup and HTML conversion. The functions share no state and combine only
 * through calls: containsUrl relies on extractLinks, and format and the three-argument contains
 * rely on removeAccents. Every number formatter is a fresh default-locale NumberFormat built per
 * call.
 */
package com.quavitro.messenger.core.utils.text

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import java.text.Normalizer
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import android.content.res.Configuration

const val INDEX_NOT_FOUND = -1
const val EMPTY_CHAR = ""
const val SPACE_CHAR = " "
const val RETURN_CHAR = "\n"

/**
 * Collects each position of character in s in ascending order, resuming one past the last hit, so
 * 'a' in "banana" gives [1, 3, 5] and an absent character gives an empty list.
 */
fun getCharIndexes(character: Char, s: String): MutableList<Int> = ArrayList<Int>().apply {
  var start = INDEX_NOT_FOUND

  while (true) {
    start = s.indexOf(
        character,
        if (start == INDEX_NOT_FOUND) 0 else start + 1,
        ignoreCase = false
    )
    if (start < 0) {
      break
    }
    add(start)
  }
}

/**
 * Returns the index of the first character where the two Strings differ.
 *
 * @param s1 the first String
 * @param s2 the second String
 * @return 0 if either String is empty, [INDEX_NOT_FOUND] if they are equal,
 * otherwise the index of the first differing character
 */
fun String.indexOfDifference(s2: String): Int {
  val s1 = this
  // Runs before the equality check, so two empty strings give 0, not INDEX_NOT_FOUND.
  if (s1.isEmpty() || s2.isEmpty()) {
    return 0
  }
  if (s1 == s2) {
    return INDEX_NOT_FOUND
  }
  var index = 0
  // Stops at the first mismatch or at the shorter string's end: "abc" vs "abd" ends at 2, and "ab"
  // vs "abc" also ends at 2, the shared prefix length.
  while (index < s1.length && index < s2.length && s1[index] == s2[index]) {
    index++
  }
  return if (index < s2.length || index < s1.length) index else INDEX_NOT_FOUND
}

fun isNullOrEmpty(data: IntArray?) = data == null || data.isEmpty()

fun isNullOrEmpty(text: String?) = text == null || text.isEmpty()

fun isNullOrEmpty(text: CharSequence?) = text == null || text.isEmpty()

/**
 * Two nulls are equal, and a null never equals a non-null string.
 */
infix fun String?.equals(text: String?) = if (this == null) text == null else this == text

fun isNumber(character: Char) = character.isDigit()

fun isLetter(character: Char) = character.isLetter()

fun isAlphanumeric(character: Char) = character.isLetter() || character.isDigit()

fun capitalize(s: String) = if (s.isEmpty()) "" else s.capitalize()

/**
 * price is read in hundredths, so 1999 with "EUR" prints 19.99 with the locale's euro symbol. A
 * null or empty currency gives a plain two-decimal number. Currency.getInstance throws
 * IllegalArgumentException for an unknown code.
 */
fun formatPrice(price: Int, currency: String?): String {
  val format = if (currency.isNullOrEmpty()) {
    NumberFormat.getNumberInstance()
  } else {
    NumberFormat.getCurrencyInstance().apply {
      this.currency = Currency.getInstance(currency)
    }
  }

  format.apply {
    maximumFractionDigits = 2
    minimumFractionDigits = 2
    return format(price.toFloat() / 100f)
  }
}

fun formatPercentage(percentage: Number): String {
  val format = NumberFormat.getPercentInstance()
  format.apply {
    minimumFractionDigits = 0
    maximumFractionDigits = 2
    // The input is a whole-number percent scaled down for the percent formatter, so 12.5 becomes
    // 0.125 and prints as 12.5%.
    return format(percentage.toDouble() / 100f)
  }
}

fun formatFloat(
  float: Float,
  minimumFractionDigits: Int = 0,
  maximumFractionDigits: Int = 2
): String = NumberFormat.getNumberInstance().apply {
  this.minimumFractionDigits = minimumFractionDigits
  this.maximumFractionDigits = maximumFractionDigits
}.format(float)

fun String.extractLinks(): Array<String> {
  val links = mutableListOf<String>()
  val pattern = Patterns.WEB_URL
  // Matching runs on the original text, so returned links keep their case.
  val matcher = pattern.matcher(this)
  while (matcher.find()) {
    val url = matcher.group()
    // Patterns.WEB_URL also matches bare domains, so only matches with an explicit http or https
    // scheme, in any case, are kept.
    if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) {
      links.add(url)
    }
  }
  return links.toTypedArray()
}

fun String.containsUrl(): Boolean {
  val urls = extractLinks()
  return urls.isNotEmpty()
}

fun String.format(vararg types: FormatType): String {
  var formatted = this
  // Each type applies to the previous result in the given order, so TRIM then CAPITALIZE
  // capitalizes the first non-blank letter.
  types.forEach { type ->
    formatted = when (type) {
      FormatType.CAPITALIZE -> formatted.capitalize()
      FormatType.DECAPITALIZE -> formatted.decapitalize()
      FormatType.LOWER_CASE -> formatted.toLowerCase()
      FormatType.UPPER_CASE -> formatted.toUpperCase()
      FormatType.WITHOUT_ACCENT -> formatted.removeAccents()
      FormatType.TRIM -> formatted.trim()
    }
  }
  return formatted
}

fun String.contains(
  other: String,
  ignoreCase: Boolean,
  removeAccents: Boolean
): Boolean {
  // Both sides lose their accents, so "café" contains "cafe" when removeAccents is true.
  return if (removeAccents) {
    this.removeAccents().contains(other.removeAccents(), ignoreCase)
  } else {
    this.contains(other, ignoreCase)
  }
}

fun String.removeAccents(): String {
  // NFD splits an accented letter into a base letter plus combining marks, which the regex
  // deletes, so "é" becomes "e".
  val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
  return "[\\p{InCombiningDiacriticalMarks}]".toRegex().replace(temp, "")
}

fun getLocalizedString(context: Context, locale: Locale, stringResId: Int): String {
  // Works on a copy, so the passed context keeps its locale and only the derived context uses the
  // new one.
  val configuration = Configuration(context.resources.configuration)
  configuration.setLocale(locale)
  var localizedContext = context.createConfigurationContext(configuration)
  return localizedContext.resources.getString(stringResId)
}

fun String.decode(): String {
  // Renders HTML to plain text without markup. Releases before N use the overload that takes no
  // flag.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    // FROM_HTML_MODE_COMPACT: html blocks followed by one or more newlines while rendering to plain text.
    Html.fromHtml(
        this,
        Html.FROM_HTML_MODE_COMPACT
    ).toString()
  } else {
    Html.fromHtml(this).toString()
  }
}

fun Spanned.toHtmlCompat(): String {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.toHtml(this, Html.FROM_HTML_MODE_COMPACT)
  } else {
    Html.toHtml(this)
  }
}

fun String.fromHtmlCompat(): Spanned {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    // FROM_HTML_MODE_COMPACT: html blocks followed by one or more newlines while rendering to plain text.
    Html.fromHtml(
        this,
        Html.FROM_HTML_MODE_COMPACT
    )
  } else {
    Html.fromHtml(this)
  }
}
