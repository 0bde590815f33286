package com.quavitro.messenger.core.common.ui.presenters

import kotlinx.coroutines.Job

/**
 * Base for the presenters: the coroutines they launch are kept in jobs and cancelled on release.
 */
open class BasePresenter {

    val jobs: MutableList<Job> = mutableListOf()

    open fun release() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
