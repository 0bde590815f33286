/*
 * Shows ExpertsFragment under a toolbar and copies the VCard list from VCARDS_EXTRA into the
 * fragment's arguments under the fragment's own key. The fragment is created only on first
 * creation. After recreation the fragment manager restores it along with those arguments. A
 * missing extra gives an empty list rather than a crash.
 */
package com.quavitro.messenger.livefeed.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.ExpertsBinding
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.fragments.ExpertsFragment

/**
 * The experts who liked a publication ("ExpertsActivity.VCARDS_EXTRA").
 */
class ExpertsActivity : NewBaseActivity<ExpertsBinding>() {

    override fun getViewBinding(): ExpertsBinding = ExpertsBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            // A null list becomes empty, so the fragment always receives an ArrayList under its
            // key.
            val vCards = intent.getParcelableArrayListExtra<VCard>(VCARDS_EXTRA) ?: arrayListOf()
            replaceFragment(ExpertsFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList(ExpertsFragment.VCARDS_EXTRA, vCards) }
            }, R.id.fragment_container)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The up arrow simply finishes, returning to whichever screen opened this one rather
            // than a declared parent.
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val VCARDS_EXTRA = "ExpertsActivity.VCARDS_EXTRA"
    }
}
