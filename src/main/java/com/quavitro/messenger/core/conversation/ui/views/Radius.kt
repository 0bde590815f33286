package com.quavitro.messenger.core.conversation.ui.views

/**
 * The four corner radii of a message bubble, in pixels.
 */
class Radius(
    val topLeftRadius: Int,
    val topRightRadius: Int,
    val bottomLeftRadius: Int,
    val bottomRightRadius: Int
)
