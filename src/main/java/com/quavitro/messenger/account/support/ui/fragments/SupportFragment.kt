/*
 * Support screen that binds a crash-report switch to a stored preference and wires four rows to
 * outside apps: the help desk URL in a browser, a feature-suggestion email, a beta-tester email
 * carrying device details, and the store listing. `onViewCreated` first caches the app version in
 * `appVersion`, which `getUserBodyInformation` reads later. Each row action logs a debug line and
 * tracks an event before starting the outside activity. If the mail or store launch finds no app
 * that can handle it, a long error Snackbar is shown, but only while the fragment's view still
 * exists.
 */
package com.quavitro.messenger.account.support.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.SupportFragmentBinding
import com.quavitro.messenger.account.help.services.HelpCenterService
import com.quavitro.messenger.account.help.services.trackers.OpenedHelpPanel
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.setPreference
import com.quavitro.messenger.core.profile.services.extensions.getTrackingId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.trackers.OpenedAppRating
import com.quavitro.messenger.core.profile.services.trackers.OpenedBetaTester
import com.quavitro.messenger.core.profile.services.trackers.OpenedFeatureSuggestion
import com.quavitro.messenger.core.reporting.ReportingManager
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SnackbarType

class SupportFragment : BaseFragment<SupportFragmentBinding>() {

    override fun getViewBinding(): SupportFragmentBinding =
        SupportFragmentBinding.inflate(layoutInflater)

    /**
     * One instance per fragment; if `getHelpDeskUrl` returns null, tapping the help center row
     * opens nothing.
     */
    private val helpCenterService = HelpCenterService()
    /**
     * Stays null when there is no activity or the package lookup throws, and string concatenation
     * then writes "null" into the email body.
     */
    private var appVersion: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Looks up this app's own package with flags 0, so only the basic package info,
            // including `versionName`, is requested.
            appVersion = activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        // Send crash report
        val sendCrashReportPrefKey = resources.getString(R.string.pref_key_send_crash_report)
        // Defaults to true, so the switch starts on when no value has been stored yet.
        val isSendCrashReportChecked = getPreference(sendCrashReportPrefKey, true)
        // The state is set before the listener is attached, so restoring it does not call
        // `onSendCrashReportToggled` or write the preference back.
        binding.supportSendCrashSwitch.isChecked = isSendCrashReportChecked
        binding.supportSendCrashSwitch.setOnCheckedChangeListener { _, isChecked ->
            onSendCrashReportToggled(isChecked)
        }

        // Help center
        binding.supportHelpCenter.setOnClickListener { openHelpCenter() }

        // Feature suggestion
        binding.supportSuggestFeature.setOnClickListener { suggestFeature() }

        // Beta tester
        binding.supportBetaTester.setOnClickListener { becomeBetaTester() }

        // Rate app
        binding.supportRateApp.setOnClickListener { launchMarket() }
    }

    private fun openHelpCenter() {
        Logger.log(Logger.Level.DEBUG, TAG, "openHelpCenter")
        trackEvent(OpenedHelpPanel())

        // The URL is already a `Uri` and goes straight into an `ACTION_VIEW` intent for a browser.
        helpCenterService.getHelpDeskUrl()?.let { helpDekUrl ->
            val browserIntent = Intent(Intent.ACTION_VIEW, helpDekUrl)
            startActivity(browserIntent)
        }
    }

    /**
     * Builds a block that is appended after the user's text: two blank lines, then app name,
     * `"android-"` plus SDK level, brand, model, app version and tracking id, each on its own
     * line. For example, on SDK 34 the second line reads "android-34".
     */
    private fun getUserBodyInformation(): String {
        var body = "\n\n" + resources.getString(R.string.app_name)
        body += "\nandroid-" + Build.VERSION.SDK_INT
        body += "\n" + Build.BRAND
        body += "\n" + Build.MODEL
        body += "\n" + appVersion
        body += "\nUser : " + Profile.instance.getTrackingId()
        return body
    }

    private fun suggestFeature() {
        Logger.log(Logger.Level.DEBUG, TAG, "suggestFeature")
        trackEvent(OpenedFeatureSuggestion())

        // The body is null, so `launchMailApp` adds no `EXTRA_TEXT` and the mail opens with only
        // recipient and subject.
        launchMailApp(SUGGEST_FEATURE_EMAIL, getString(R.string.settings_feature_suggestion_mail_subject), null)
    }

    private fun becomeBetaTester() {
        Logger.log(Logger.Level.DEBUG, TAG, "becomeBetaTester")
        trackEvent(OpenedBetaTester())

        // The localized beta-tester text comes first, then the device block, which starts with two
        // blank lines to keep it apart.
        val body = resources.getString(R.string.settings_beta_tester_body) + getUserBodyInformation()

        launchMailApp(BETA_TESTER_EMAIL, getString(R.string.settings_beta_tester_subject), body)
    }

    private fun launchMailApp(recipients: Array<String>, title: String?, text: String?) {
        Logger.log(Logger.Level.DEBUG, TAG, "launchMailApp")

        // Build recipients string
        var to = ""
        // Joins the recipients with commas, e.g. ["a", "b"] becomes "a,b"; an empty array leaves
        // "" unchanged.
        for ((i, recipient) in recipients.withIndex()) {
            to = to + (if (to.isNotEmpty()) "," else "") + recipients[i]
        }

        val uriIntent = Intent(Intent.ACTION_SENDTO)
        uriIntent.data = Uri.parse("mailto:")

        val emailIntent = Intent(Intent.ACTION_SEND)
        // The joined string is passed as a single-element array, so several recipients travel as
        // one comma-separated entry.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title)

        // An empty or null text leaves `EXTRA_TEXT` out entirely instead of adding an empty body.
        if (!text.isNullOrEmpty()) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        }
        // `ACTION_SEND` carries the extras, while the `ACTION_SENDTO` `"mailto:"` selector limits
        // which apps can resolve it to mail clients.
        emailIntent.selector = uriIntent

        try {
            // When the fragment has no activity, the safe call skips the launch silently;
            // `ActivityNotFoundException` from the chooser is caught below.
            activity?.startActivity(Intent.createChooser(emailIntent, getString(R.string.report_issue_chooser_dialog_message)))
        } catch (ex: ActivityNotFoundException) {
            view?.let {
                val snackbar = Snackbar.make(it, resources.getString(R.string.report_issue_no_mail_application), Snackbar.LENGTH_LONG)
                val type = SnackbarType.ERROR
                // `type` is fixed to ERROR, so the background becomes `mountain_mist` and the
                // message may wrap up to five lines.
                when (type) {
                    SnackbarType.ERROR -> {
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.mountain_mist))
                        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                        textView.maxLines = 5
                    }
                    SnackbarType.SUCCESS -> {
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.white))
                        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                        textView.setTextColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.malachite))
                        textView.maxLines = 5
                    }
                    else -> Unit
                }
                snackbar.show()
            }
        }
    }

    private fun launchMarket() {
        Logger.log(Logger.Level.DEBUG, TAG, "rateApp")
        trackEvent(OpenedAppRating())

        try {
            val uri = Uri.parse("market://details?id=${activity?.packageName}")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            view?.let {
                // Shows the short generic request-failed message, styled the same way as the
                // mail-app error.
                val snackbar = Snackbar.make(it, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
                val type = SnackbarType.ERROR
                when (type) {
                    SnackbarType.ERROR -> {
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.mountain_mist))
                        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                        textView.maxLines = 5
                    }
                    SnackbarType.SUCCESS -> {
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.white))
                        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                        textView.setTextColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.malachite))
                        textView.maxLines = 5
                    }
                    else -> Unit
                }
                snackbar.show()
            }
        }
    }

    private fun onSendCrashReportToggled(isChecked: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "onSendCrashReportToggled to $isChecked")

        val sendCrashReportPrefKey = resources.getString(R.string.pref_key_send_crash_report)
        // Writes under the same key that `onViewCreated` reads, so the switch shows this value
        // next time, then passes the same flag to `ReportingManager.setCrashlyticsEnabled`.
        setPreference(sendCrashReportPrefKey, isChecked)
        ReportingManager.setCrashlyticsEnabled(isChecked)
    }

    companion object {

        private const val TAG = "SupportFragment"

        /**
         * Kept as arrays so `launchMailApp` can join several addresses into one recipient string.
         */
        private val SUGGEST_FEATURE_EMAIL = arrayOf("feedback-mobile@app.example")
        private val BETA_TESTER_EMAIL = arrayOf("beta-mobile@app.example")
    }
}
