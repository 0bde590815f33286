package com.quavitro.messenger.core.conversation.services.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.SystemMessageAttachment
import java.lang.reflect.Type

/**
 * Each subtype is parsed with a plain Gson() that has no registration of this deserializer, so
 * parsing does not loop back here; attachments are then filled in by hand.
 */
class MessageDeserializer : JsonDeserializer<Message?> {

	override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Message? {
		return parseMessage(json)
	}

	/**
	 * Parse the message from its json form to its Kotlin model representation.
	 *
	 * @param messageJson, the message to parse.
	 * @return the `Message` object or null if not found.
	 */
	private fun parseMessage(messageJson: JsonElement): Message? {
		// The element must be an object with a type key: a missing key throws, and only an
		// unrecognised value (matched case-sensitively) yields null.
		val typeJson = messageJson.asJsonObject[TYPE_KEY]
		return when (typeJson.asString) {
			"MESSAGE" -> parseUserMessage(messageJson)
			"SYSTEM_MESSAGE" -> parseSystemMessage(messageJson)
			else -> null
		}
	}

	/**
	 * Parse the user message from its json form to its Kotlin model representation.
	 *
	 * @param userMessageJson, the user message to parse.
	 * @return the `Message.UserMessage` object.
	 */
	private fun parseUserMessage(userMessageJson: JsonElement): Message.UserMessage {
		// Parse the whole object and for the moment we will manually parse the attachment content.
		val userMessage = Gson().fromJson(userMessageJson, Message.UserMessage::class.java)
		// Manually assign the user to an unknown type if nothing was retrieved
		// from with the GSON auto-parsing.
		if (userMessage.author.type == null) {
			// Gson leaves the enum null when the key is absent or its value matches no constant.
			userMessage.author.type = Author.MessageAuthorType.UNKNOWN
		}
		// Assign the current status as received.
		userMessage.messageState = MessageState.RECEIVED
		// Parse the message attachment manually when parsing the JSON object.
		val attachments = userMessageJson.asJsonObject[ATTACHMENTS_KEY].asJsonArray
		// The attachments array is required, even if empty; its hand-parsed list replaces whatever
		// Gson set from the same key.
		userMessage.messageAttachments = parseUserMessageAttachments(attachments)
		return userMessage
	}

	/**
	 * Parse the attachments if present in the user message.
	 *
	 * @param userMessageAttachmentsJson, the publisher attachments json.
	 * @return the list of parsed `MessageAttachment` objects.
	 */
	private fun parseUserMessageAttachments(userMessageAttachmentsJson: JsonArray): List<MessageAttachment> {
		// One entry per input element, in input order; unknown types become Unsupported rather
		// than being dropped.
		val attachmentList = ArrayList<MessageAttachment>()
		for (attachmentElement in userMessageAttachmentsJson) {
			val type = attachmentElement.asJsonObject[TYPE_KEY].asString
			val data = attachmentElement.asJsonObject[DATA_KEY]
			when (type) {
				"FILE" -> attachmentList.add(Gson().fromJson(data, MessageAttachment.File::class.java))
				"IMAGE" -> attachmentList.add(Gson().fromJson(data, MessageAttachment.Image::class.java))
				"CARD" -> attachmentList.add(Gson().fromJson(data, MessageAttachment.Card::class.java))
				"CARD_BUNDLE" -> {
					// Bundles nest each item under its own data key, e.g.
					// {"cards":[{"data":{...}}]} gives one Card.
					val cards = parseCardBundle(data)
					attachmentList.add(MessageAttachment.CardBundle(cards))
				}
				"QUICK_REPLY_MENU" -> attachmentList.add(Gson().fromJson(data, MessageAttachment.QuickReplyMenu::class.java))
				"PRODUCT_OFFER" -> attachmentList.add(Gson().fromJson(data, MessageAttachment.ProductOffer::class.java))
				"PRODUCT_OFFER_BUNDLE" -> {
					val productOffers = parseProductOfferBundle(data)
					attachmentList.add(MessageAttachment.ProductOfferBundle(productOffers))
				}
				else -> attachmentList.add(MessageAttachment.Unsupported())
			}
		}
		return attachmentList
	}

	/***
	 * Parse the system message receive from the backend.
	 *
	 * @param systemMessageJson, the system message json.
	 * @return a `Message.SystemMessage` object.
	 */
	private fun parseSystemMessage(systemMessageJson: JsonElement): Message.SystemMessage {
		// Parse the whole object and for the moment we will manually parse the attachment content.
		val systemMessage = Gson().fromJson(systemMessageJson, Message.SystemMessage::class.java)
		// As for user messages, the attachments array is required and the hand-parsed list
		// replaces Gson's.
		val attachmentsJson = systemMessageJson.asJsonObject[ATTACHMENTS_KEY].asJsonArray
		// Parse the attachment manually when parsing the JSON object.
		systemMessage.systemMessageAttachments = parseSystemMessageAttachments(attachmentsJson).toMutableList()
		return systemMessage
	}

	/**
	 * Parse the attachments of a system message; unknown types become `SystemMessageAttachment.Unsupported`.
	 *
	 * @param systemMessageAttachmentsJson, the attachments json.
	 * @return the list of parsed `SystemMessageAttachment` objects.
	 */
	private fun parseSystemMessageAttachments(systemMessageAttachmentsJson: JsonArray): List<SystemMessageAttachment> {
		val attachmentList = ArrayList<SystemMessageAttachment>()
		for (systemMessageAttachmentElement in systemMessageAttachmentsJson) {
			val type = systemMessageAttachmentElement.asJsonObject[TYPE_KEY].asString
			val data = systemMessageAttachmentElement.asJsonObject[DATA_KEY]

			// Both transfer types map to TransferredToParticipant; unknown types become
			// Unsupported so the list keeps the input length.
			when (type) {
				"AUTOMATIC_MESSAGE_SENT" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.AutomaticMessageSent::class.java))
				"VISITOR_CHATBOX_CLOSED" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.VisitorChatClosed::class.java))
				"TRANSFERRED_TO_PARTICIPANT", "TRANSFERRED_TO_ROUTING_RULE" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.TransferredToParticipant::class.java))
				"PARTICIPANT_LEFT" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.ParticipantLeft::class.java))
				"CONVERSATION_SNOOZED" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.ConversationSnoozed::class.java))
				"PARTICIPANT_RETURNED" -> attachmentList.add(Gson().fromJson(data, SystemMessageAttachment.ParticipantReturned::class.java))
				else -> attachmentList.add(SystemMessageAttachment.Unsupported())
			}

		}
		return attachmentList
	}


	/**
	 * Parse a card bundle generic type to a list of cards.
	 *
	 * @param cardBundleJsonContent, the content of the data json object to parse.
	 * @return the list of parsed cards.
	 */
	private fun parseCardBundle(cardBundleJsonContent: JsonElement): List<MessageAttachment.Card> {
		val cards = ArrayList<MessageAttachment.Card>()
		val cardsJson = cardBundleJsonContent.asJsonObject[CARDS_KEY].asJsonArray
		for (cardJson in cardsJson) {
			val card = Gson().fromJson(cardJson.asJsonObject[DATA_KEY], MessageAttachment.Card::class.java)
			cards.add(card)
		}
		return cards
	}

	/**
	 * Parse a product offer bundle generic type to a list of product offers.
	 *
	 * @param productOfferBundleJsonContent, the content of the data json object to parse.
	 * @return the list of parsed product offers.
	 */
	private fun parseProductOfferBundle(productOfferBundleJsonContent: JsonElement): List<MessageAttachment.ProductOffer> {
		val productOffers = ArrayList<MessageAttachment.ProductOffer>()
		// Same layout as card bundles, under productOffers: two entries in the array yield two
		// offers.
		val productOffersJson = productOfferBundleJsonContent.asJsonObject[PRODUCT_OFFERS_KEY].asJsonArray
		for (productOfferJson in productOffersJson) {
			val productOffer = Gson().fromJson(productOfferJson.asJsonObject[DATA_KEY], MessageAttachment.ProductOffer::class.java)
			productOffers.add(productOffer)
		}
		return productOffers
	}

	companion object {

		/**
		 * JSON keys are matched exactly, so productOffers must keep its camelCase.
		 */
		private const val TYPE_KEY = "type"
		private const val ATTACHMENTS_KEY = "attachments"
		private const val DATA_KEY = "data"
		private const val CARDS_KEY = "cards"
		private const val PRODUCT_OFFERS_KEY = "productOffers"


	}

}
