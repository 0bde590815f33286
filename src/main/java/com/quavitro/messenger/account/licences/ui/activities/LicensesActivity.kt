package com.quavitro.messenger.account.licences.ui.activities

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LicenseItemBinding
import com.quavitro.messenger.account.databinding.LicensesBinding
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.trackers.OpenedLicensesPanel
import com.quavitro.messenger.core.tracking.trackEvent

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * This class allows to display the licenses of external projects.
 */
class LicensesActivity : NewBaseActivity<LicensesBinding>() {

    // INNER TYPES

    /**
     * This class is a representation of the list of licenses to display.
     */
    inner class LicensesData {

        // PROPERTIES

        /**
         * This property is a list containing all the licenses description.
         */
        var licenses: Array<License>? = null

        // INNER TYPES

        /**
         * This class is a representation of a license information.
         */
        inner class License {

            // PROPERTIES

            /**
             * This property is the title of the license to display.
             */
            var title: String? = null

            /**
             * This property is the repo link of the license to display.
             */
            internal var repoLink: String? = null

            /**
             * This property is the text of the license to display before the link.
             */
            internal var textUp: String? = null

            /**
             * This property is the license link of the license to display.
             */
            internal var licenseLink: String? = null

            /**
             * This property is the text of the license to display after the link.
             */
            internal var textDown: String? = null

        }

    }

    // OVERRIDDEN METHODS

    override fun getViewBinding(): LicensesBinding {
        return LicensesBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        // Toolbar
        setSupportActionBar(binding.toolbar.root)
        // Shows the up arrow, whose android.R.id.home click finishes this screen in
        // onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Add views
        loadLicenses()

        // Tracking
        trackEvent(OpenedLicensesPanel())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // FUNCTIONS

    /**
     * This method allows to load all the licenses.
     */
    private fun loadLicenses() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadLicenses")

        readLicenseFile().run {
            // IDENTITY naming means the JSON keys must match the field names exactly: a top-level
            // "licenses" array whose items use title, repoLink, textUp, licenseLink and textDown.
            GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create()
                .fromJson(this, LicensesData::class.java)
                ?.licenses?.forEach {
                    // Licenses are added to the container in the same order as in the file; a
                    // missing "licenses" array adds nothing.
                    addLicense(it)
                }
        } ?: Unit
    }

    /**
     * This method allows to load the content from the license file.
     */
    private fun readLicenseFile(): String {
        Logger.log(Logger.Level.DEBUG, TAG, "readLicenseFile")

        return try {
            // Decodes the whole raw resource as UTF-8 into one string; `use` closes the reader
            // once it has been read.
            InputStreamReader(resources.openRawResource(R.raw.licenses), "UTF8").use { inputStream ->
                BufferedReader(inputStream).readText()
            }
        } catch (exception: Resources.NotFoundException) {
            Logger.log(Logger.Level.ERROR, TAG, "Error reading license file${exception.message?.let { ": $it" }.orEmpty()}", "Account", throwable = exception)

            // A missing resource or a read error is logged and an empty string is returned, so the
            // exception never leaves this method.
            String()
        } catch (exception: IOException) {
            Logger.log(Logger.Level.ERROR, TAG, "Error reading license file${exception.message?.let { ": $it" }.orEmpty()}", "Account", throwable = exception)

            String()
        }
    }

    /**
     * This method allows to add a license.
     *
     * @param license The license.
     */
    private fun addLicense(license: LicensesData.License) {
        Logger.log(Logger.Level.DEBUG, TAG, "addLicense")

        // Inflated without a parent and not attached here; the root view is added to the container
        // below.
        LicenseItemBinding.inflate(LayoutInflater.from(this), null, false).apply {
            licenseItemTitle.text = license.title
            // Without LinkMovementMethod the ClickableSpan parts of this text would not react to
            // taps.
            licenseItemText.movementMethod = LinkMovementMethod.getInstance()
            // Assigning text replaces any earlier content, and the appends that follow build the
            // order: repo link, textUp, license link, textDown.
            licenseItemText.text = addClickableLinkSpan(license.repoLink.orEmpty())
            licenseItemText.append(license.textUp)
            licenseItemText.append(addClickableLinkSpan(license.licenseLink.orEmpty()))
            licenseItemText.append(license.textDown)
        }.run {
            binding.licensesContainer.addView(root)
        }
    }

    /**
     * This method allows to build a clickable link text.
     * Clicking on this link will redirect to the corresponding webpage.
     *
     * @param textLink The link to add.
     */
    private fun addClickableLinkSpan(textLink: String): SpannableStringBuilder {
        return SpannableStringBuilder(textLink).apply {
            val linkForegroundSpan = ForegroundColorSpan(ContextCompat.getColor(this@LicensesActivity, R.color.malachite))
            val linkSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Opens whichever app handles the parsed URI for ACTION_VIEW.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(textLink)))
                }
            }

            // EXCLUSIVE_EXCLUSIVE keeps text appended right after the link from taking on its
            // colour or its click handler.
            setSpan(linkForegroundSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(linkSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * This method handles when the connection is conflicted.
     */
    override fun connectionConflicted() {
        super.connectionConflicted()
        // The base handling runs first, then this screen closes.
        finish()
    }

    // COMPANION

    companion object {

        // CONSTANTS

        private const val TAG = "LicensesActivity"

    }

}
