/*
 * Builds its two children in code: a square avatar image followed by a padded text button, in a
 * vertically centred horizontal row. The screen wires the button with
 * setOnUploadButtonClickListener and shows a photo with loadAvatar.
 */
package com.quavitro.messenger.core.components.form

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.core.R

/**
 * The profile photo of a form, with a button to upload another one.
 */
class AvatarUploadInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatar = ImageView(context)
    private val uploadButton = AppCompatTextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The avatar is square, using the conversation list's avatar dimension in pixels for both
        // width and height.
        val avatarSize = resources.getDimensionPixelSize(R.dimen.conversation_item_avatar_size)
        avatar.setImageResource(R.drawable.image_placeholder)
        addView(avatar, LayoutParams(avatarSize, avatarSize))
        val margin = resources.getDimensionPixelSize(R.dimen.common_margin_medium)
        uploadButton.setText(R.string.avatar_upload_input_button)
        uploadButton.setPadding(margin, margin, margin, margin)
        addView(uploadButton)
    }

    fun setOnUploadButtonClickListener(listener: () -> Unit) {
        // Each call replaces the button's previous click listener.
        uploadButton.setOnClickListener { listener() }
    }

    fun loadAvatar(url: String) {
        // Glide crops the loaded image to a circle and keeps the placeholder showing until the
        // load completes.
        Glide.with(this)
            .load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.image_placeholder))
            .into(avatar)
    }
}
