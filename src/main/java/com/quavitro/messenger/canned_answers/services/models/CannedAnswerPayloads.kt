/*
 * Request bodies for the canned answers API. Only @Expose fields are written when Gson is set to
 * exclude fields without that annotation.
 */
package com.quavitro.messenger.canned_answers.services.models

import com.google.gson.annotations.Expose

/**
 * The French name and operatorId are required; nameEn may be null.
 */
data class CannedCategoryCreatePayload(@Expose val nameFr: String, @Expose val nameEn: String?, @Expose val operatorId: String)

data class CannedCategoryUpdatePayload(@Expose val nameFr: String)

data class CannedAnswerCreatePayload(@Expose val message: String, @Expose val categoryId: String?, @Expose val operatorId: String)

data class CannedAnswerUpdatePayload(@Expose val message: String, @Expose val categoryId: String?)

data class CannedAnswerPredictionPayload(@Expose val features: Features) {
    /**
     * Nested under "features" in the JSON, and each field may be null.
     */
    data class Features(@Expose val operatorId: String?, @Expose val websiteId: String?, @Expose val conversationId: String?)
}
