/*
 * Wraps a list value with a selection flag changed in place.
 */
package com.quavitro.messenger.onboarding.adapters

data class SelectableItem<T>(
    val item: T,
    var isSelected: Boolean
)
