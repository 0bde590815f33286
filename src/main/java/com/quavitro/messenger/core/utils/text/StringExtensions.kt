/*
 * Provides email and password-strength checks as independent String predicates. Each character
 * check compiles its pattern on every call and uses find, so one matching character anywhere is
 * enough.
 */
package com.quavitro.messenger.core.utils.text

import android.util.Patterns
import java.util.regex.Pattern

fun String.isValidEmail(): Boolean {

    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}


fun String.hasAtLeast10Characters(): Boolean {

    return this.length >= 10
}

fun String.hasAtLeast1Number(): Boolean {

    val pattern = Pattern.compile("[0-9]")

    return pattern.matcher(this).find()
}

fun String.hasAtLeast1Lowercase(): Boolean {

    val pattern = Pattern.compile("[a-z]")

    return pattern.matcher(this).find()
}

fun String.hasAtLeast1Uppercase(): Boolean {

    val pattern = Pattern.compile("[A-Z]")

    return pattern.matcher(this).find()
}

fun String.hasAtLeast1SpecialCharacter(): Boolean {

    // Covers space and ASCII punctuation, with brackets and backslash escaped for both Kotlin and
    // the regex.
    val pattern = Pattern.compile("[ !\"#\$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]")

    return pattern.matcher(this).find()
}
