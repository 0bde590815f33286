/*
 * Tells which badge layout, list or grid, a click came from.
 */
package com.quavitro.messenger.account.badges.ui.events

enum class From {
    LIST,
    GRID
}
