package com.quavitro.messenger.core.components.preview

/**
 * Previews already crawled, keyed by lowercased link, so a link shown again is not fetched again.
 * MainActivity clears it when it is destroyed.
 */
object PreviewLinkStore {

    private val previewLinks = HashMap<String, PreviewLink>()

    @Synchronized
    fun getPreviewLink(key: String): PreviewLink? = previewLinks[key]

    @Synchronized
    fun addPreviewLink(key: String, previewLink: PreviewLink) {
        previewLinks[key] = previewLink
    }

    @Synchronized
    fun clear() = previewLinks.clear()
}
