/*
 * Shows the two update prompts and opens the app's store listing. On the optional prompt, either
 * button records a tracking event and sets UpdateService.PREF_UPDATE_AVAILABLE to false, so
 * newVersionAvailable() stays false until a later throttled check raises it again. The needed
 * prompt is not cancelable and offers only the update button.
 */
package com.quavitro.messenger.core.components.update.ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.components.update.services.trackers.UpdateLater
import com.quavitro.messenger.core.components.update.services.trackers.UpdateNow
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.tracking.trackEvent

object UpdateDialogs {

    @JvmStatic
    fun displayUpdateOptionalDialog(context: Context) {
        AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_popup_title))
                .setMessage(context.getString(R.string.update_popup_message))
                .setPositiveButton(context.getString(R.string.update_popup_button_update),
                        { dialog, which ->
                            trackEvent(UpdateNow())
                            // Reset to false
                            setPreference(UpdateService.PREF_UPDATE_AVAILABLE, false)
                            // The flag is cleared before the store is opened, so the prompt is not
                            // offered again even if the user comes back without updating.
                            displayPlayStore(context)
                        })
                .setNegativeButton(context.getString(R.string.update_popup_button_later),
                        { dialog, which ->
                            trackEvent(UpdateLater())
                            // Reset to false
                            setPreference(UpdateService.PREF_UPDATE_AVAILABLE, false)
                        })
                .show()
    }

    @JvmStatic
    fun displayUpdateNeededDialog(context: Context) {
        AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_needed_popup_title))
                .setMessage(String.format(context.getString(R.string.update_needed_popup_message), context.getString(R.string.app_name)))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.update_popup_button_update),
                        { dialog, which -> displayPlayStore(context) })
                .show()
    }

    /**
     * Both links are built from the running app's own package name.
     */
    private fun displayPlayStore(context: Context) {
        val appPackageName = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
        } catch (anfe: ActivityNotFoundException) {
            // This fallback web link lets a browser open the same listing.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
        }
    }
}
