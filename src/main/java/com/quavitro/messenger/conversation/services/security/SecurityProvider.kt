package com.quavitro.messenger.conversation.services.security

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.quavitro.messenger.core.logging.Logger

/**
 * Provider used to update the security provider when device isn't up to date
 */
internal object SecurityProvider
{
    private val TAG = SecurityProvider::class.java.simpleName

    /**
     * Update the device's security provider through Google Play services
     * @param c Application context or activity to access on GooglePlay service.
     */
    fun update(c: Context)
    {
        Logger.log( Logger.Level.DEBUG, TAG, "update" )

        // Both failures are logged and swallowed, so update never throws for them and the app
        // continues with the current provider.
        try
        {
            // Runs synchronously and can block while Google Play services installs or updates the
            // provider.
            ProviderInstaller.installIfNeeded(c)
        }
        catch (e: GooglePlayServicesRepairableException)
        {
            Logger.log(Logger.Level.ERROR, TAG, "Error while updating security provider: ${e.message}", "Conversation", throwable = e)
        }
        catch (e: GooglePlayServicesNotAvailableException)
        {
            Logger.log(Logger.Level.ERROR, TAG, "Error while updating security provider: ${e.message}", "Conversation", throwable = e)
        }
    }
}
