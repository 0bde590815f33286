/*
 * Marks the view's option for the given legal type and shows the natural-user option only when the
 * country is Italy.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

class LegalTypePresenter(
    val view: LegalTypeContract.View
) : BasePresenter(), LegalTypeContract.Presenter {

    override fun load(legalType: ExpertLegalInformationLegalType?, country: Country) {
        // A null or unlisted legal type makes no selection call.
        legalType?.let { type ->
            when (type) {
                ExpertLegalInformationLegalType.SOLETRADER -> view.setSoletraderSelected()
                ExpertLegalInformationLegalType.BUSINESS -> view.setBusinessSelected()
                ExpertLegalInformationLegalType.NATURAL -> view.setNaturalUserSelected()
                else -> Unit
            }
        }
        // Runs even when legalType is null, so visibility is always set.
        view.setNaturalUserVisibility(country == Country.ITA)
    }
}
