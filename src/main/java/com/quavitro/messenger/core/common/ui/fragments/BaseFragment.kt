package com.quavitro.messenger.core.common.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base for the app's fragments: the view is the root of the binding that the subclass inflates in
 * getViewBinding, made again each time the view is created.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    protected lateinit var binding: VB

    abstract fun getViewBinding(): VB

    fun bindingIsInitialized() = ::binding.isInitialized

    val jobs: MutableList<kotlinx.coroutines.Job> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = getViewBinding()
        return binding.root
    }
}
