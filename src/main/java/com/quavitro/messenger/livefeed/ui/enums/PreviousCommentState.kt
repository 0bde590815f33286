/*
 * Three display states of the earlier-comments row: hidden, text, or loader.
 */
package com.quavitro.messenger.livefeed.ui.enums

enum class PreviousCommentState {
    GONE,
    TEXT_VISIBLE,
    LOADER_VISIBLE
}
