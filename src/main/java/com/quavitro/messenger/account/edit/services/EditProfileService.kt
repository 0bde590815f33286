/*
 * Sends a profile edit to the GraphQL server as an UpdateUserMutation and turns the client's
 * result into a ServiceResult. The endpoint is held in a lateinit companion field. init must
 * therefore run before any instance is built, because each instance creates its GraphQLClient from
 * that field at construction.
 */
package com.quavitro.messenger.account.edit.services

import com.quavitro.messenger.core.UpdateUserMutation
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.toUser
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.ServiceResult

class EditProfileService : BaseService() {

    companion object {
        private const val TAG = "EditProfileService"

        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(graphQLEndpoint: String) {
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }
    }

    private val graphQLClient = GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)

    suspend fun editProfile(profile: Profile): ServiceResult<UpdateUserMutation.UserUpdate?> {
        Logger.log(Logger.Level.DEBUG, TAG, "editProfile")

        val mutation = UpdateUserMutation.builder()
            .user(profile.toUser())

            .build()

        // The Failure branch passes the client's error list through unchanged.
        return when (val result = this.graphQLClient.mutate<UpdateUserMutation.Data, UpdateUserMutation.Data, UpdateUserMutation.Variables>(
            mutation = mutation,
            moduleName = "Account",
            errorMessage = "Error editing profile information"
        )) {
            is GraphQLClient.Result.Success -> {
                // A success with null data or a null userUpdate is reported as an Error holding a
                // NullPointerException, so callers only ever get Success with a non-null value.
                val userUpdate = result.data?.userUpdate()
                if (userUpdate != null) {
                    ServiceResult.Success(userUpdate)
                }
                else {
                    ServiceResult.Error(listOf(NullPointerException("UpdateUserMutation.UserUpdate must not be null")))
                }
            }
            is GraphQLClient.Result.Failure -> ServiceResult.Error(result.errors)
        }
    }
}
