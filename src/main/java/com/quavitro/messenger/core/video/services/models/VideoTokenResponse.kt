/*
 * Nested response shape; the token is read from data.attributes.token.
 */
package com.quavitro.messenger.core.video.services.models

class VideoTokenResponse(val data: Data) {
    class Data(val attributes: Attributes)
    class Attributes(val token: String)
}
