/*
 * Loads a user's profile through a GraphQL query and converts the response into UI models.
 * getProfile wraps the query in an anonymous GraphQLRepository and exposes its result as a Flow of
 * State. Each emitted State is mapped by asStateUIProfileData, which uses the extension converters
 * below only on success. The converters turn each nested query type into its UI counterpart.
 * Experts get a full profile with score, rewards and legal information, and every other user gets
 * only a name and avatar.
 */
package com.quavitro.messenger.profile.services

import com.quavitro.messenger.core.ProfileQuery
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.type.Interval
import com.quavitro.messenger.core.type.Locale
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.GraphQLRepository
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation
import com.quavitro.messenger.profile.ui.models.LegalDocument
import com.quavitro.messenger.profile.ui.models.LegalDocuments
import com.quavitro.messenger.profile.ui.models.LegalInformation
import com.quavitro.messenger.profile.ui.models.PaymentInformation
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.models.UserProfileData
import com.quavitro.messenger.profile.ui.models.UserProfileSatisfaction
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class ProfileRepository @Inject constructor(
    val graphQLClient: GraphQLClient
) : BaseService() {

    companion object {
        private const val MODULE_NAME = "ProfileModule"
    }

    /**
     * Only builds the flow; the query itself lives in fetch. flowOn moves everything upstream of
     * it, including asFlow and the map, to Dispatchers.IO.
     */
    suspend fun getProfile(
        operatorId: Int,
        language: Locale,
        satisfactionFrom: Date,
        satisfactionTo: Date,
        withLegalInformation: Boolean
    ): Flow<State<UserProfileData>> =
        object : GraphQLRepository<ProfileQuery.Data>() {
            // Because isIbbu() is called inside fetch, its value is read each time fetch runs, not
            // when getProfile is called. MODULE_NAME and the error message are handed to
            // graphQLClient.query alongside the built query.
            override suspend fun fetch(): GraphQLClient.Result<ProfileQuery.Data> {
                return graphQLClient.query(
                    ProfileQuery.builder()
                        .lang(language)
                        .userId(operatorId)
                        .interval(
                            Interval.builder()
                                .from(satisfactionFrom)
                                .to(satisfactionTo).build()
                        )
                        .ibbu(isIbbu())
                        .withLegalInformation(withLegalInformation)
                        .build(),
                    MODULE_NAME,
                    "Error getting profile"
                )
            }
        }
            .asFlow()
            .map { it.asStateUIProfileData() }
            .flowOn(Dispatchers.IO)
}

/**
 * Loading and Error are rebuilt with their exceptions unchanged; only Success data is converted to
 * UI models.
 */
private fun State<ProfileQuery.Data>.asStateUIProfileData(): State<UserProfileData> =
    when (this) {
        is State.Loading -> State.loading()
        is State.Error -> State.error(exceptions)
        is State.Success -> State.success(data.asUIProfile())
    }

/**
 * Empty or null parts are dropped before joining, so "Ana" and null give "Ana" and "Ana" and "Lee"
 * give "Ana Lee". A blank first name such as " " survives the filter, but the resulting blank name
 * still triggers the pseudo fallback.
 */
fun ProfileQuery.User.getFullName(): String {
    var name =
        listOf(firstName(), lastName()).filter { !it.isNullOrEmpty() }.joinToString(" ")
    // Fall back to the pseudo when no first or last name is set
    if (name.isEmpty() || name.isBlank()) {
        // A null pseudo becomes an empty string, so the result is never null.
        name = pseudo() ?: ""
    }
    return name
}

/**
 * A null satisfaction or user in the response stays null in UserProfileData.
 */
fun ProfileQuery.Data.asUIProfile(): UserProfileData {
    return UserProfileData(
        userSatisfaction()?.asUIUserSatisfaction(),
        user()?.asUIUser()
    )
}

fun ProfileQuery.UserSatisfaction.asUIUserSatisfaction(): UserProfileSatisfaction {
    return UserProfileSatisfaction(
        average = average()
    )
}

fun ProfileQuery.User.asUIUser(): UserProfile {
    // The AsExpert subtype check decides between the two profile kinds, and any other user type
    // becomes a Professional with only name and avatar.
    return if (this is ProfileQuery.AsExpert) {
        UserProfile.Expert(
            name = getFullName(),
            avatarUrl = avatarUrl(),
            biography = biography(),
            createdAt = createdAt(),
            communityScore = communityScore()?.asUICommunityScore(),
            expertLegalInformation = asExpertLegalInformation(),
            rewards = rewards()?.map { it.asUIReward() },
        )
    } else {
        UserProfile.Professional(name = getFullName(), avatarUrl = avatarUrl())
    }
}

fun ProfileQuery.CommunityScore.asUICommunityScore(): UserProfile.Expert.CommunityScore =
    UserProfile.Expert.CommunityScore(
        conversationCount = conversationCount(),
        conversationScore = conversationScore(),
        customerSatisfactionScore = customerSatisfactionScore(),
        level = level().asUILevel(),
        rewardScore = rewardScore(),
        totalScore = totalScore(),
    )

/**
 * A field-for-field copy into the UI level, carrying the point bounds of the level.
 */
fun ProfileQuery.Level.asUILevel(): UserProfile.Expert.CommunityScore.Level =
    UserProfile.Expert.CommunityScore.Level(
        id = id(),
        status = status(),
        minLevelPoints = minLevelPoints(),
        maxLevelPoints = maxLevelPoints(),
    )

fun ProfileQuery.Reward.asUIReward(): Reward =
    Reward(
        id = id(),
        label = label(),
        icon = icon(),
        totalEarned = totalEarned(),
    )

/**
 * A null isFinanceAccountCreated is treated as false. Each absent nested group (legal information,
 * payment information, legal documents) becomes null rather than an empty object.
 */
fun ProfileQuery.AsExpert.asExpertLegalInformation(): ExpertLegalInformation =
    ExpertLegalInformation(
        city = city(),
        country = country(),
        isFinanceAccountCreated = isFinanceAccountCreated() ?: false,
        legalInformation = legalInformation()?.let { legalInformation ->
            LegalInformation(
                name = legalInformation.name(),
                address = legalInformation.address(),
                city = legalInformation.city(),
                zip = legalInformation.zip(),
                country = legalInformation.country(),
                legalType = legalInformation.legalType(),
                registrationNumber = legalInformation.registrationNumber(),
                birthDate = legalInformation.birthDate(),
                nationality = legalInformation.nationality(),
                vatNumber = legalInformation.vatNumber(),
                vatRate = legalInformation.vatRate(),
            )
        },
        paymentInformation = paymentInformation()?.let { paymentInformation ->
            PaymentInformation(
                iban = paymentInformation.iban(),
            )
        },
        legalDocuments = legalDocuments()?.let { legalDocuments ->
            LegalDocuments(
                identityProof = legalDocuments.identityProof()?.let {
                    // The three document kinds arrive as separate query fields, so each one's type
                    // is fixed here by the field it came from; only the status is copied.
                    LegalDocument(
                        type = LegalDocument.Type.IDENTITY_PROOF,
                        status = it.status(),
                    )
                },
                registrationProof = legalDocuments.registrationProof()?.let {
                    LegalDocument(
                        type = LegalDocument.Type.REGISTRATION_PROOF,
                        status = it.status(),
                    )
                },
                registrationReceipt = legalDocuments.registrationReceipt()?.let {
                    LegalDocument(
                        type = LegalDocument.Type.REGISTRATION_RECEIPT,
                        status = it.status(),
                    )
                },
            )
        },
    )
