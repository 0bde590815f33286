package com.quavitro.messenger.profile.services

import com.quavitro.messenger.core.ProfileQuery
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.type.Interval
import com.quavitro.messenger.core.type.Locale
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.GraphQLRepository
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.profile.ui.models.UserProfileData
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

    suspend fun getProfile(
        operatorId: Int,
        language: Locale,
        satisfactionFrom: Date,
        satisfactionTo: Date,
        withLegalInformation: Boolean
    ): Flow<State<UserProfileData>> =
        object : GraphQLRepository<ProfileQuery.Data>() {
            // The error message and module name go to the client along with the query, which is
            // rebuilt from the function arguments on every fetch.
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
                        .ibbu(isIbbu)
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
