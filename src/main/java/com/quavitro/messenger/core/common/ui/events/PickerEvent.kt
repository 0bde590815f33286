package com.quavitro.messenger.core.common.ui.events

/**
 * Asks the hosting activity to open the document picker: PDF only when pdf, else images.
 */
open class PickerEvent(val pdf: Boolean)
