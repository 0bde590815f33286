/*
 * A GridView that shows or hides a separate empty-state view based on the adapter's item count.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView
import android.widget.ListAdapter
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class EmptyGridView : GridView {

    /**
     * Must be assigned before setListAdapter, because the check runs only then.
     */
    var empty: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Only this method triggers the empty-view check. Calling setAdapter directly, or changing
     * data later, leaves the empty view as it was.
     */
    fun setListAdapter(adapter: ListAdapter) {
        super.setAdapter(adapter)
        checkSize()
    }

    private fun checkSize() {
        // Uses the GridView adapter getter; with no adapter, the empty view is left untouched.
        adapter ?: return
        val count = adapter.count
        val empty = empty
        if (empty != null) {
            if (count > 0) {
                empty.gone()
            } else {
                empty.visible()
            }
        }
    }

}
