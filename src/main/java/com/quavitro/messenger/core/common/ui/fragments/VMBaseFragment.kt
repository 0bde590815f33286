package com.quavitro.messenger.core.common.ui.fragments

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/**
 * A BaseFragment backed by a view model, which subclasses provide (usually by activityViewModels).
 */
abstract class VMBaseFragment<VM : ViewModel, VB : ViewBinding> : BaseFragment<VB>() {

    abstract val viewModel: VM
}
