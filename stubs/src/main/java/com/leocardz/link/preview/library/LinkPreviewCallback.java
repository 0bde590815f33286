// Plain stand-in for the link-preview crawler library (com.leocardz.link.preview.library), which no
// registry serves: only the members the app calls. The crawler's callbacks, both on the main thread.
package com.leocardz.link.preview.library;

public interface LinkPreviewCallback {

    /** The crawl starts. */
    void onPre();

    /** The page is read: isNull is true when it could not be fetched or holds nothing to show. */
    void onPos(SourceContent sourceContent, boolean isNull);
}
