package com.quavitro.messenger.core.tracking

/**
 * An event sent by [TrackingManager.track]: its title and parameters, and the people properties
 * it sets or increments. Subclasses fill them in their initializer, with either the property or
 * the setter form.
 */
open class TrackedEvent {
    @set:JvmName("assignTitle")
    var title: String = ""

    @set:JvmName("assignParams")
    var params: MutableMap<String, Any> = mutableMapOf()

    var peopleTrackParams: Map<String, Any> = emptyMap()

    var peopleIncrementParams: Map<String, Number> = emptyMap()

    fun setTitle(title: String) {
        this.title = title
    }

    fun setParams(params: MutableMap<String, Any>) {
        this.params = params
    }
}
