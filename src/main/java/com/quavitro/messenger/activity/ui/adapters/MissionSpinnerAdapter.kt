/*
 * Shows each Mission of a list in a spinner by its name.
 */
package com.quavitro.messenger.activity.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.ranking.services.Mission

/**
 * Adapter for the Mission spinner filter
 */
class MissionSpinnerAdapter(
    applicationContext: Context,
    resource: Int,
    private var items: List<Mission> = ArrayList()
) : ArrayAdapter<Mission>(applicationContext, resource, items) {

    private val layoutInflater =
        applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Reuses convertView when given, otherwise inflates custom_simple_spinner_item rather than the
     * resource passed to the constructor, then sets the row text to the mission name at that
     * position; if the layout has no spinner_item_text view the text is left unset.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: layoutInflater.inflate(R.layout.custom_simple_spinner_item, parent, false)
        view.findViewById<TextView>(R.id.spinner_item_text)?.run {
            text = items[position].name
        }
        return view
    }
}
