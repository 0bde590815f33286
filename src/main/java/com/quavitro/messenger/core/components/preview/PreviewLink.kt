/*
 * A mutable holder for a link's title, description, image URL and address.
 */
package com.quavitro.messenger.core.components.preview

class PreviewLink (
    var title: String,
    var description: String,
    var imageUrl: String,
    var url : String
)
