// Backend stand-in: the account area's GraphQL mutations, applied to the store as the signed-in user.
package com.quavitro.messenger.stubs.backend

import graphql.schema.DataFetcher
import graphql.schema.idl.TypeRuntimeWiring

object BackendAccountGraphQL {

    fun mutations(builder: TypeRuntimeWiring.Builder): TypeRuntimeWiring.Builder = builder
        .dataFetcher("userUpdate", DataFetcher { env ->
            val user = env.graphQlContext.get<BackendStore.User>("user")
            val input = env.getArgument<Map<String, Any?>>("user")
            // Only the fields sent change; lastName cannot be emptied.
            if (input.containsKey("firstName")) user.firstName = input["firstName"] as String?
            (input["lastName"] as String?)?.takeIf { it.isNotBlank() }?.let { user.lastName = it }
            if (input.containsKey("pseudo")) user.pseudo = input["pseudo"] as String?
            if (input.containsKey("city")) user.city = input["city"] as String?
            if (input.containsKey("biography")) user.description = input["biography"] as String?
            if (input.containsKey("avatarUrl")) user.avatarUrl = input["avatarUrl"]?.toString()
            user
        })
        .dataFetcher("expertPaymentInformationUpdate", DataFetcher { env ->
            val user = env.graphQlContext.get<BackendStore.User>("user")
            // An expert changes only their own payment information.
            if (!user.isExpert || (env.getArgument<Any>("expertId") as Number).toInt() != user.id) return@DataFetcher null
            user.paymentInformation = mapOf("iban" to env.getArgument<Map<String, Any?>>("paymentInformation")["iban"])
            user.paymentInformation
        })
}
