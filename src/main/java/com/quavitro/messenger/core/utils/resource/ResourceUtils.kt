/*
 * Reads string, dimension and integer resources by name at runtime: each name is resolved to an id
 * in the app's own package with getIdentifier, and the value is then read. A failed lookup is
 * logged, not thrown, and a fallback is returned instead: the name itself for strings, 0 for
 * dimensions and integers.
 */
package com.quavitro.messenger.core.utils.resource

import android.content.Context
import android.content.res.Resources
import android.util.Log

/**
 * Returns raw string from res/values/xx.xml for given [stringResourceName]
 *
 * @param context Context
 * @param stringResourceName String
 * @return String
 */
fun getStringResourceByName(context: Context, stringResourceName: String): String {
    val packageName = context.packageName
    // getIdentifier returns 0 for an unknown name, and reading id 0 throws NotFoundException. That
    // exception is what sends control to the fallback below.
    val resId = context.resources.getIdentifier(stringResourceName, "string", packageName)
    var rawStringValue: String = stringResourceName
    try {
        rawStringValue = context.resources.getString(resId)
    } catch (nre: Resources.NotFoundException) {
        Log.e("StringUtils", "NotFoundException:", nre)
    }
    return rawStringValue
}

fun getDimensionResourceByName(context: Context, dimensionResourceName: String): Int {
    val packageName = context.packageName
    val resId = context.resources.getIdentifier(dimensionResourceName, "dimen", packageName)
    return try {
        context.resources.getDimensionPixelSize(resId)
    } catch (nre: Resources.NotFoundException) {
        Log.e("StringUtils", "NotFoundException:", nre)
        0
    }
}

fun getIntegerResourceByName(context: Context, intResourceName: String): Int {
    val packageName = context.packageName
    val resId = context.resources.getIdentifier(intResourceName, "integer", packageName)
    return try {
        context.resources.getInteger(resId)
    } catch (nre: Resources.NotFoundException) {
        Log.e("StringUtils", "NotFoundException:", nre)
        0
    }
}
