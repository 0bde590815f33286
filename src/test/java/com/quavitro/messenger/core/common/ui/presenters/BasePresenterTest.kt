/*
 * Checks that BasePresenter.release() cancels a job added to its jobs collection and leaves the
 * collection empty.
 */
package com.quavitro.messenger.core.common.ui.presenters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test

class BasePresenterTest {

    @Test
    fun releaseCancelsTheLaunchedJobs() {
        val presenter = BasePresenter()
        // awaitCancellation never returns by itself, so the job can only end cancelled through
        // release.
        val job = GlobalScope.launch(Dispatchers.IO) { awaitCancellation() }
        presenter.jobs += job

        presenter.release()

        assertTrue(job.isCancelled)
        assertTrue(presenter.jobs.isEmpty())
    }
}
