package com.quavitro.messenger.activities

import android.content.Intent
import android.os.Bundle
import com.quavitro.common.app.databinding.SplashActivityBinding
import com.quavitro.messenger.App
import com.quavitro.messenger.BuildConfig
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.components.update.services.UpdateService
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.isDestroyed
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.login.activities.LoginActivity
import com.quavitro.messenger.onboarding.activities.OnBoardingActivity
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.onboarding.services.StepsRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher. With stored credentials and profile it opens the main screen, or the onboarding
 * while one of its steps is not begun; otherwise the login screen, on its connection error screen
 * when the stored credentials cannot be renewed. The extras it was opened with (a tapped push
 * notification) go on to the next screen.
 */
@AndroidEntryPoint(NewBaseActivity::class)
class SplashActivity : Hilt_SplashActivity<SplashActivityBinding>() {

    @Inject
    lateinit var stepsRepository: StepsRepository

    private val scope = MainScope()

    override fun getViewBinding() = SplashActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        // The version checks whose answers BaseActivity.onResume shows as update dialogs
        UpdateService().checkSupportedVersion(BuildConfig.VERSION_NAME)
        UpdateService.checkForUpdate(this)

        if (AuthenticationController.email.isEmpty() || Profile.instance.isDestroyed()) {
            openLogin(LoginActivity.State.LOGIN)
            return
        }
        scope.launch {
            val token = withContext(Dispatchers.IO) {
                if (AuthenticationController.hasValidCredentials()) AuthenticationController.token
                else AuthenticationController.refreshToken()
            }
            if (token == null) {
                openLogin(LoginActivity.State.CONNECTION_ERROR)
                return@launch
            }
            // As after a login: the first step not begun opens the onboarding, an error the main screen.
            val steps = stepsRepository.getOnBoardingSteps(Profile.instance.operatorId).first { it !is State.Loading }
            val step = (steps as? State.Success)?.data
                ?.filter { it.onBoardingStepId != OnBoardingStepId.UNKNOWN && it.status == ExpertOnboardingStepStatus.UNBEGUN }
                ?.sorted()?.firstOrNull()
            if (step != null) {
                open(Intent(this@SplashActivity, OnBoardingActivity::class.java).putExtra("OnBoardingActivity_STEP_EXTRA", step))
            } else {
                App.authenticated = true
                open(Actions.openMainActivityIntent(this@SplashActivity))
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun openLogin(state: LoginActivity.State) =
        open(Intent(this, LoginActivity::class.java).putExtra(LoginActivity.STATE_EXTRA, state.ordinal))

    private fun open(next: Intent) {
        intent.extras?.let { next.putExtras(it) }
        startActivity(next)
        finish()
    }

    companion object {
        private const val TAG = "SplashActivity"
    }
}
