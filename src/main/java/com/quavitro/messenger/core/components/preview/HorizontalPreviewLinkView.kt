/*
 * Gives PreviewLinkView a horizontal layout by overriding its inflate hook; the three constructors
 * only pass their arguments through.
 */
package com.quavitro.messenger.core.components.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.quavitro.messenger.core.R

/**
 * The live feed's preview: image beside the title and description.
 */
class HorizontalPreviewLinkView : PreviewLinkView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflates the layout straight into this view, attaching its contents as children.
     */
    override fun inflatePreviewLinkView() {
        LayoutInflater.from(context).inflate(R.layout.horizontal_preview_link, this, true)
    }
}
