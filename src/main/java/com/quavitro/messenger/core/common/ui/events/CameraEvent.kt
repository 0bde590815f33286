package com.quavitro.messenger.core.common.ui.events

/**
 * Asks the hosting activity to take a photo with the camera.
 */
open class CameraEvent
