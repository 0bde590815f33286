package com.quavitro.messenger.profile.di.module

import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.utils.service.BaseService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import javax.inject.Singleton

/**
 * One GraphQL client for the injected repositories, on the endpoint that BaseService.init set.
 */
@Module
@InstallIn(ApplicationComponent::class)
class GraphQLClientModule {

    @Provides
    @Singleton
    fun provideGraphQLClient(): GraphQLClient = GraphQLClient(BaseService.GRAPH_QL_SERVICE_ENDPOINT)
}
