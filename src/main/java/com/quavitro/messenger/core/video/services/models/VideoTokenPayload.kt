/*
 * Request body for the video token call, sent as JSON with the caller's identity.
 */
package com.quavitro.messenger.core.video.services.models

class VideoTokenPayload(val identity: String)
