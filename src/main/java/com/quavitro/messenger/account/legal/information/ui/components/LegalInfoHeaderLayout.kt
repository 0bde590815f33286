/*
 * A header view that inflates its own binding and fills it once, at construction, from its XML
 * attributes: an image, a text and an optional link. When a link is given, the link view is shown
 * and a tap opens it as an ACTION_VIEW intent through the Zendesk connector URI; otherwise the
 * link view is hidden.
 */
package com.quavitro.messenger.account.legal.information.ui.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalInfoHeaderBinding
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService

internal class LegalInfoHeaderLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so the children already exist when the attributes are applied.
     */
    val binding = LegalInfoHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Without attrs, as when built from code, nothing is set here.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.LegalInfoHeaderLayout, 0, 0)
            val img = a.getResourceId(R.styleable.LegalInfoHeaderLayout_src, -1)
            val text = a.getString(R.styleable.LegalInfoHeaderLayout_text)
            val link = a.getString(R.styleable.LegalInfoHeaderLayout_link)
            val linkText = a.getString(R.styleable.LegalInfoHeaderLayout_linkText)
            // All values are read into locals first, since the array must not be used after
            // recycling.
            a.recycle()
            binding.legalInfoHeaderText.text = text
            binding.legalInfoHeaderImage.setImageResource(img)
            binding.legalInfoHeaderTextLink.apply {
                if (link.isNullOrEmpty()) {
                    gone()
                } else {
                    visible()
                    // Falls back to the raw link when no link text is given
                    this.text = linkText.takeUnless(String?::isNullOrEmpty) ?: link

                    setOnClickListener {
                        // The isNullOrEmpty check smart-casts link to non-null here.
                        openLink(context, link)
                    }
                }
            }
        }
    }

    private fun openLink(context: Context, link: String) {
        val uri = ZendeskConnectorService.getZendeskConnectorUri(link)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        ContextCompat.startActivity(context, intent, null)
    }
}
