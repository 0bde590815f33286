/*
 * Pairs an avatar's file name with its Urls; either may be null.
 */
package com.quavitro.messenger.core.profile.services.models

data class Avatar(val filename: String?, val urls: Urls?)
