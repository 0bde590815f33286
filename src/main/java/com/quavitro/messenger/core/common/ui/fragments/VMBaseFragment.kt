package com.quavitro.messenger.core.common.ui.fragments

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar

/**
 * A BaseFragment backed by a view model, which subclasses provide (usually by activityViewModels),
 * and holding the snackbar it shows last.
 */
abstract class VMBaseFragment<VM : ViewModel, VB : ViewBinding> : BaseFragment<VB>() {

    abstract val viewModel: VM

    /** The snackbar the fragment shows last. */
    protected var currentSnackbar: Snackbar? = null
}
