package com.quavitro.messenger.conversation.ui.events

/**
 * Events of the conversation screens' actions.
 */
class ActionsEvents {

    /**
     * The compose field's text when the conversation screen goes away, kept as the draft of the
     * conversation.
     */
    class SaveInputMessage(val conversationId: String, val inputMessage: String)

    /**
     * Asks the open panels and menus of the conversation screens to hide.
     */
    class HideViews
}
