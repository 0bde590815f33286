/*
 * Non-activity contexts always pass; activities fail once destroyed or finishing.
 */
package com.quavitro.messenger.core.utils

import android.app.Activity
import android.content.Context

internal val Context.isValidForGlide: Boolean
    get() = when {
        this !is Activity -> true
        isDestroyed || isFinishing -> false
        else -> true
    }
