package com.quavitro.messenger.core.conversation.services.utils

import android.graphics.Color
import com.quavitro.messenger.core.logging.Logger

/**
 * This class manage the list of color for avatar.
 */
class AvatarColorManager{

	/**
	 * Free colors, taken from the front; released ones return to the back, so untouched colors are
	 * handed out first.
	 */
	private var avatars = ArrayList<Int>()
	private var assignedColors = HashMap<String, Int>()

	init {
		reset()
	}

	/**
	 * reset color assignation
	 */
	fun reset() {
		Logger.log(Logger.Level.DEBUG, TAG, "reset")
		assignedColors.clear()
		avatars.clear()
		avatars.add(Color.parseColor("#B484D8"))
		avatars.add(Color.parseColor("#0099FF"))
		avatars.add(Color.parseColor("#FFD940"))
		avatars.add(Color.parseColor("#F69775"))
		avatars.add(Color.parseColor("#1BC74E"))
		avatars.add(Color.parseColor("#FFC7FC"))
	}

	/**
	 * Allow to remove and return a color from the list. if the id is already assigned, the same color
	 * is returned.
	 *
	 * @param id of operator
	 * @return the removed color from list.
	 */
	fun pull(id: String): Int {
		Logger.log(Logger.Level.DEBUG, TAG, "pull $id")

		val assignedColor = assignedColors[id]
		if (assignedColor != null) {
			return assignedColor
		}
		// With all six taken, -1 is returned and nothing is recorded, so a later pull for the same
		// id tries again.
		val newColor = if (avatars.isEmpty()) {
			-1
		}else {
			avatars.removeAt(0).also {
				assignedColors[id] = it
			}
		}
		return newColor
	}

	/**
	 * Allow to add a color to the list.
	 *
	 * @param id of the operator to release color.
	 */
	fun put(id: String) {
		Logger.log(Logger.Level.DEBUG, TAG, "put $id")

		// Releasing an id that holds no color changes nothing.
		val assignedColor = assignedColors[id]
		assignedColors.remove(id)
		assignedColor?.let { avatars.add(it) }
	}


	companion object {
		private const val TAG = "AvatarColorManager"
	}
}
