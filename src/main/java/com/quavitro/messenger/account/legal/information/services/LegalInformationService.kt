package com.quavitro.messenger.account.legal.information.services

import com.quavitro.messenger.core.CreateExpertLegalInformationMutation
import com.quavitro.messenger.core.UpdateExpertLegalInformationMutation
import com.quavitro.messenger.profile.ui.models.LegalInformation

/**
 * Arguments are positional, so their order must match the LegalInformation constructor, from name
 * through vatRate.
 */
fun CreateExpertLegalInformationMutation.ExpertLegalInformationCreate.toLegalInformation(): LegalInformation {
    return LegalInformation(
        name(),
        address(),
        city(),
        zip(),
        country(),
        legalType(),
        registrationNumber(),
        birthDate(),
        nationality(),
        vatNumber(),
        vatRate()
    )
}

/**
 * Uses the same field order as the create mapping. Change both together when LegalInformation
 * changes.
 */
fun UpdateExpertLegalInformationMutation.ExpertLegalInformationUpdate.toLegalInformation(): LegalInformation {
    return LegalInformation(
        name(),
        address(),
        city(),
        zip(),
        country(),
        legalType(),
        registrationNumber(),
        birthDate(),
        nationality(),
        vatNumber(),
        vatRate()
    )
}
