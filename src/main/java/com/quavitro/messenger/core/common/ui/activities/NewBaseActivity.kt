/*
 * Adds view binding to `BaseActivity`. After the base `onCreate`, the subclass's binding becomes
 * the content view, so `binding` is only usable from then on.
 */
package com.quavitro.messenger.core.common.ui.activities

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class NewBaseActivity<VB: ViewBinding>: BaseActivity() {
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
    }

    abstract fun getViewBinding(): VB
}
