/*
 * Loads an expert's onboarding steps over GraphQL and sends single step status updates back.
 * Loading wraps the query in a GraphQLRepository and turns its flow of query State into State of
 * OnBoardingStep lists, running on Dispatchers.IO. Updating is a one-shot suspend call that
 * returns the server's step update or throws its first error.
 */
package com.quavitro.messenger.onboarding.services

import com.quavitro.messenger.core.OnBoardingStepsQuery
import com.quavitro.messenger.core.UpdateOnboardingStepMutation
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.type.ExpertOnboardingStepInput
import com.quavitro.messenger.core.type.ExpertOnboardingStepUpdateInput
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.GraphQLRepository
import com.quavitro.messenger.core.utils.service.State

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class StepsRepository @Inject constructor(val graphQLClient: GraphQLClient) : BaseService() {

    /**
     * A new anonymous repository is built on each call, so each collector gets its own fetch.
     * flowOn moves the query and the mapping above it onto IO.
     */
    suspend fun getOnBoardingSteps(expertId: Int) = object : GraphQLRepository<OnBoardingStepsQuery.Data>() {
        override suspend fun fetch(): GraphQLClient.Result<OnBoardingStepsQuery.Data> =
            graphQLClient.query(OnBoardingStepsQuery.builder().expertId(expertId).build(), "OnBoarding", "Error getting onBoarding steps")
    }.asFlow().map { asStateOnBoardingStepList(it) }.flowOn(Dispatchers.IO)

    /**
     * Nests the step's id and status into the step input, then the expert update input, then the
     * mutation. A Success without data returns null.
     */
    suspend fun updateOnBoardingStep(expertId: Int, step: OnBoardingStep): UpdateOnboardingStepMutation.ExpertOnboardingStepUpdate? =
        ExpertOnboardingStepInput.builder().id(step.onBoardingStepId.id).status(step.status).build()
            .let { ExpertOnboardingStepUpdateInput.builder().expertId(expertId).step(it).build() }
            .let { UpdateOnboardingStepMutation.builder().input(it).build() }
            .let { graphQLClient.mutate(it, "OnBoarding", "Error updating onBoarding steps") }
            .let {
                // On Failure only the first error is thrown, and first() throws
                // NoSuchElementException if the error list is empty.
                when (it) {
                    is GraphQLClient.Result.Success -> it.data?.expertOnboardingStepUpdate()
                    is GraphQLClient.Result.Failure -> throw  it.errors.first()
                }
            }

    /**
     * Loading and Error are rebuilt only to change the data type. Only Success converts its
     * payload.
     */
    fun asStateOnBoardingStepList(state: State<OnBoardingStepsQuery.Data>) = when (state) {
        is State.Loading -> State.loading()
        is State.Error -> State.error(state.exceptions)
        is State.Success -> State.success(asOnBoardingStepList(state.data))
    }

    // Steps with an unrecognised id are dropped
    private fun asOnBoardingStepList(data: OnBoardingStepsQuery.Data): List<OnBoardingStep> = data.expertOnboardingSteps()?.map { asOnBoardingStep(it) }
        ?.filter { it.onBoardingStepId != OnBoardingStepId.UNKNOWN } ?: listOf()

    /**
     * The status is copied unchanged, and the id is matched against each known constant's id.
     */
    private fun asOnBoardingStep(it: OnBoardingStepsQuery.ExpertOnboardingStep) = OnBoardingStep(
        when (it.id()) {
            // For example, an id equal to LANGUAGES.id gives LANGUAGES, and any id with no
            // matching branch gives UNKNOWN.
            OnBoardingStepId.PERSONAL_INFO.id -> OnBoardingStepId.PERSONAL_INFO
            OnBoardingStepId.LANGUAGES.id -> OnBoardingStepId.LANGUAGES
            OnBoardingStepId.EXPERTISES.id -> OnBoardingStepId.EXPERTISES
            else -> OnBoardingStepId.UNKNOWN
        },
        it.status()
    )
}
