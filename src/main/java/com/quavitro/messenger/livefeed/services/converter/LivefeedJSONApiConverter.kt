package com.quavitro.messenger.livefeed.services.converter

import com.lantaren.jsonapi.JSONApiConverter

/**
 * The JSON:API converter of the livefeed resources.
 */
open class LivefeedJSONApiConverter(vararg classes: Class<*>) : JSONApiConverter(*classes)
