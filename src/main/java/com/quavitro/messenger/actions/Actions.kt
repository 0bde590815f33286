package com.quavitro.messenger.actions

import android.content.Context
import android.content.Intent

/**
 * Intents to screens of other modules, by action, so that login and onboarding do not depend on
 * the app module. The manifest declares the matching intent filters.
 */
object Actions {

    const val OPEN_MAIN_ACTIVITY = "com.quavitro.messenger.action.OPEN_MAIN_ACTIVITY"
    const val OPEN_ON_BOARDING_ACTIVITY = "com.quavitro.messenger.action.OPEN_ON_BOARDING_ACTIVITY"

    /**
     * The main screen starts a new task, so Back from it leaves the app instead of returning to
     * login or onboarding.
     */
    fun openMainActivityIntent(context: Context): Intent =
        internalIntent(context, OPEN_MAIN_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    fun openOnBoardingActivityIntent(context: Context): Intent =
        internalIntent(context, OPEN_ON_BOARDING_ACTIVITY)

    private fun internalIntent(context: Context, action: String) =
        Intent(action).setPackage(context.packageName)
}
