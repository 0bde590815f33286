package com.quavitro.messenger.core.components.media.models

import java.io.Serializable

/**
 * A thumbnail's rectangle on screen, in pixels. It travels in MediaActivity's extras.
 */
class MediaPositions(var left: Int, var top: Int, val width: Int, val height: Int) : Serializable
