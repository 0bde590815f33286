/*
 * Hosts the login screens, picking a navigation graph from the variant stored in LoginModule and a
 * State ordinal passed in the launching intent. onPostCreate reads the state and sets the graph
 * with an optional logout-flag bundle. For the Ibbu graph it then pushes screens onto the back
 * stack to reach that state. The toolbar home button goes to onBackPressed.
 */
package com.quavitro.messenger.login.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.login.AuthenticationInformation
import com.quavitro.messenger.login.LoginModule
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.databinding.LoginActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(NewBaseActivity::class) // annotation by Hilt for DI
class LoginActivity : Hilt_LoginActivity<LoginActivityBinding>() {

    companion object {
        private const val TAG = "LoginActivity"
        const val STATE_EXTRA = "LoginActivity_STATE"
    }

    enum class State {
        LOGIN, LOGOUT, CONNECTION_ERROR
    }

    override fun getViewBinding() = LoginActivityBinding.inflate(layoutInflater)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The extra holds a State ordinal: a missing extra gives 0, which is LOGIN, and any value
        // outside 0..2 throws ArrayIndexOutOfBoundsException.
        val state = State.values()[intent.getIntExtra(STATE_EXTRA, 0)]
        val navigationController = Navigation.findNavController(this, R.id.nav_host_fragment)
        if (LoginModule.authenticationInformation is AuthenticationInformation.IbbuAuthenticationInformation) {
            // On recreation the restored back stack already holds the pushed screens.
            loadIbbuLogin(navigationController, if (savedInstanceState == null) state else State.LOGIN)
        } else {
            // This graph gets the intent state even on recreation, because no screens are pushed
            // onto it.
            loadQuaviTroLogin(navigationController, state)
        }
    }

    private fun loadQuaviTroLogin(navController: NavController, state: State) {
        val bundle = buildBundle(state)
        navController.setGraph(R.navigation.quavitro_login_navigation, bundle)
    }

    private fun loadIbbuLogin(navController: NavController, state: State) {
        val bundle = buildBundle(state)
        navController.setGraph(R.navigation.ibbu_login_navigation, bundle)
        // LOGOUT pushes loginFragment with the logout flag. CONNECTION_ERROR pushes loginFragment
        // and then connectionErrorFragment, so back returns to login. LOGIN stays on the graph's
        // start destination.
        when (state) {
            State.LOGOUT -> {
                navController.navigate(R.id.loginFragment, bundle)
            }
            State.CONNECTION_ERROR -> {
                navController.navigate(R.id.loginFragment, bundle)
                navController.navigate(R.id.connectionErrorFragment)
            }
            else -> return
        }
    }

    /**
     * Only LOGOUT yields arguments. For example, CONNECTION_ERROR returns null, so loginFragment
     * is pushed without the logout flag.
     */
    private fun buildBundle(state: State): Bundle? = if (state == State.LOGOUT) {
        Bundle().also { it.putBoolean("LoginFragment_LOGOUT_EXTRA", true) }
    } else {
        null
    }

    /**
     * Returning false for other items leaves them to the default menu handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }
}
