/*
 * Provides spinner rows from a list of strings, using a custom item layout. It also offers a
 * lookup that returns an item's position, or null when the item is absent.
 */
package com.quavitro.messenger.core.common.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quavitro.messenger.core.R

/**
 * Spinner adapter using a custom item layout.
 */
class CustomSpinnerAdapter(
    applicationContext: Context,
    resource: Int,
    private var spinnerItems: MutableList<String> = arrayListOf()
) : ArrayAdapter<String>(applicationContext, resource, spinnerItems) {

    private val layoutInflater =
        applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Reuses convertView when one is given and otherwise inflates the custom layout. If the layout
     * lacks spinner_item_text, the row stays blank.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView

        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_simple_spinner_item, parent, false)
        }

        val textView = view?.findViewById<TextView>(R.id.spinner_item_text)
        textView?.let { it.text = spinnerItems[position] }

        return view!!
    }
    /**
     * Duplicate items return the first match. The result is null instead of -1 when the item is
     * absent, so callers must handle the missing case.
     */
    fun getItemPosition(item: String): Int? {
        val searchedItemPosition = spinnerItems.indexOf(item)
        return if (searchedItemPosition == -1) {
            null
        } else {
            searchedItemPosition
        }
    }
}
