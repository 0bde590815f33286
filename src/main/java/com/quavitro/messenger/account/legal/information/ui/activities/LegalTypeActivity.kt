/*
 * Lets the user choose a legal type (natural person, sole trader or business) and returns the
 * choice as the activity result. The current type and the mission country come in as intent extras
 * and go to the presenter. The presenter then calls back to mark the current choice and to show or
 * hide the natural-person option. A row tap finishes at once with the chosen type, and a footer
 * link opens a help article. A `Context` extension at the end maps each legal type to a display
 * string.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalTypeActivityBinding
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalTypeContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalTypePresenter
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService

class LegalTypeActivity : NewBaseActivity<LegalTypeActivityBinding>(), LegalTypeContract.View {

    companion object {
        private const val TAG = "LegalTypeActivity"
        const val LEGAL_TYPE_EXTRA = "LegalTypeActivity_LEGAL_TYPE_EXTRA"
        const val LEGAL_MISSION_COUNTRY_EXTRA = "LegalTypeActivity_LEGAL_MISSION_COUNTRY_EXTRA"
        private const val MORE_INFO_URL = "https://help.example/hc/articles/360031200411"
    }

    /**
     * Null when the extra is missing; the presenter receives null and decides what to mark as
     * selected.
     */
    private val legalType: ExpertLegalInformationLegalType? by lazy {
        intent.getSerializableExtra(LEGAL_TYPE_EXTRA) as ExpertLegalInformationLegalType?
    }
    /**
     * Not nullable: a missing country extra makes this cast throw when `onCreate` first reads it.
     */
    private val country: Country by lazy {
        intent.getSerializableExtra(LEGAL_MISSION_COUNTRY_EXTRA) as Country
    }

    /**
     * Created eagerly during construction, holding this activity as its view before `onCreate` has
     * run.
     */
    private val presenter = LegalTypePresenter(this)

    override fun getViewBinding(): LegalTypeActivityBinding {
        return LegalTypeActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs before the listeners are attached, so the presenter sets the checked rows and
        // visibility before any tap can be handled.
        presenter.load(legalType = legalType, country = country)

        setListeners()
    }

    private fun setListeners() {
        binding.legalTypeActivityNaturalUser.setOnClickListener {
            itemClicked(ExpertLegalInformationLegalType.NATURAL)
        }
        binding.legalTypeActivitySoletrader.setOnClickListener {
            itemClicked(ExpertLegalInformationLegalType.SOLETRADER)
        }
        binding.legalTypeActivityBusiness.setOnClickListener {
            itemClicked(ExpertLegalInformationLegalType.BUSINESS)
        }
        binding.legalTypeActivityFooterLink.setOnClickListener {
            openMoreInfoLink()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Returns the type under the literal key shown here, not under `LEGAL_TYPE_EXTRA`; a caller
     * must read that key.
     */
    private fun itemClicked(status: ExpertLegalInformationLegalType) {
        val data = Intent()
        data.putExtra("LegalGeneralInformationActivity_LEGAL_TYPE_EXTRA", status)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun openMoreInfoLink() {
        // The help article address is wrapped by the connector service, and the resulting Uri is
        // what gets viewed.
        val zendeskConnectorUri: Uri = ZendeskConnectorService.getZendeskConnectorUri(MORE_INFO_URL)
        val intent = Intent(Intent.ACTION_VIEW, zendeskConnectorUri)
        startActivity(intent)
    }

    /**
     * When hidden, the row is set to `gone`, so it takes no layout space.
     */
    override fun setNaturalUserVisibility(visible: Boolean) {
        with(binding.legalTypeActivityNaturalUser) {
            if (visible) this.visible() else gone()
        }
    }

    /**
     * Each `set…Selected` method checks exactly one of the three rows and unchecks the other two,
     * acting as a single-choice group.
     */
    override fun setSoletraderSelected() {
        binding.legalTypeActivitySoletrader.isChecked = true
        binding.legalTypeActivityBusiness.isChecked = false
        binding.legalTypeActivityNaturalUser.isChecked = false
    }

    override fun setNaturalUserSelected() {
        binding.legalTypeActivitySoletrader.isChecked = false
        binding.legalTypeActivityBusiness.isChecked = false
        binding.legalTypeActivityNaturalUser.isChecked = true
    }

    override fun setBusinessSelected() {
        binding.legalTypeActivitySoletrader.isChecked = false
        binding.legalTypeActivityBusiness.isChecked = true
        binding.legalTypeActivityNaturalUser.isChecked = false
    }
}

/**
 * This is an overload that takes a `Context`, not an override of `Any.toString`; it maps four
 * types to localized strings.
 */
internal fun ExpertLegalInformationLegalType.toString(context: Context): String {
    return when (this) {
        ExpertLegalInformationLegalType.SOLETRADER -> context.getString(R.string.legal_information_legal_type_soletrader)
        ExpertLegalInformationLegalType.BUSINESS -> context.getString(R.string.legal_information_legal_type_business)
        ExpertLegalInformationLegalType.NATURAL -> context.getString(R.string.legal_information_legal_type_natural)
        ExpertLegalInformationLegalType.ORGANIZATION -> context.getString(R.string.legal_information_legal_type_organization)
        else -> "Unknown"
    }
}
