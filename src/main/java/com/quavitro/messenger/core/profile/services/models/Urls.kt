/*
 * Holds one mutable raw string, with data-class equality and copy.
 */
package com.quavitro.messenger.core.profile.services.models

data class Urls(
    var raw: String
)
