/*
 * Extension helpers that run fragment add, replace and remove operations on an activity's support
 * fragment manager, each in its own committed transaction.
 */
package com.quavitro.messenger.core.common.ui.activities

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.quavitro.messenger.core.R

/**
 * The lint warning is suppressed because the transaction begun here is committed in the same
 * expression after func applies its operations. commit schedules the transaction rather than
 * running it immediately.
 */
@SuppressLint("CommitTransaction")
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { add(frameId, fragment) }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int, withAnimation: Boolean = false, addToBackStack: Boolean = false) {
    supportFragmentManager.inTransaction {
        if (addToBackStack) {
            // The fragment's toString becomes the name of the back stack entry.
            addToBackStack(fragment.toString())
        }

        if (withAnimation) {
            // This must come before replace, because custom animations apply only to operations
            // added after them. The four animations are enter, exit, pop enter and pop exit, in
            // that order.
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        replace(frameId, fragment)
    }
}

fun AppCompatActivity.removeFragment(fragment: Fragment) {
    supportFragmentManager.inTransaction {
        remove(fragment)
    }
}
