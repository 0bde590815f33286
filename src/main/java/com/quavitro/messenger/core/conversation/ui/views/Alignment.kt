/*
 * Names the two sides a bubble can take, which choose its corner radii.
 */
package com.quavitro.messenger.core.conversation.ui.views

enum class Alignment {
    LEFT,
    RIGHT
}
