package com.quavitro.messenger.account.legal.information.ui.activities

import android.content.Context
import com.quavitro.messenger.account.R
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

/**
 * Taking a Context makes this a separate overload that never replaces Any.toString(); values not
 * listed show the untranslated "Unknown".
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
