/*
 * View and screen helpers: status-bar height and screen metrics, a view's position relative to the
 * visible window frame, height expand and collapse animations driven by layout-param changes,
 * badge fade-and-scale animations, tab icon inflation, avatar URL formatting and opening URLs. The
 * functions share no state. showBadge and hideBadge work through the same per-view animator, so a
 * show replaces the end listener a hide installed.
 */
package com.quavitro.messenger.core.utils.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView

import com.quavitro.messenger.core.logging.Logger

const val TAG_VIEW_UTILS = "ViewUtils"

/**
 * Get the height of the status bar
 * @return 0 if not found or an on-screen system bar is present
 */
fun Context.getStatusBarHeight(): Int {
    val context = this
    if (!hasOnScreenSystemBar(context)) {
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        if (resourceId > 0) {
            return context.resources.getDimensionPixelSize(resourceId)
        }
    }

    return 0
}

/**
 * Whether the display has an on-screen system bar (raw height greater than usable height)
 */
private fun hasOnScreenSystemBar(context: Context): Boolean {
    // Requires an Activity context: any other context fails this cast with ClassCastException.
    val display: Display = (context as Activity).windowManager.defaultDisplay

    var rawDisplayHeight = 0
    try {
        // getRawHeight is looked up by reflection; if that fails, rawDisplayHeight stays 0, the
        // difference below is negative and the function returns false.
        val getRawHeight = Display::class.java.getMethod("getRawHeight")
        rawDisplayHeight = getRawHeight.invoke(display) as Int
    } catch (ignored: Exception) {
        Logger.log(Logger.Level.DEBUG, TAG_VIEW_UTILS, "Display class does not have the method getRawHeight")
    }

    val displaySize = Point()
    display.getSize(displaySize)
    // Example: a raw height of 1920 and a usable height of 1794 give 126 > 0, so true.
    return rawDisplayHeight - displaySize.y > 0
}

fun Float.convertDpToPx(): Float {
    // DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen 10f becomes 10 * 3 = 30 px; system
    // resources are used, so the factor follows the device rather than any context configuration.
    return this * (Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
}

/**
 * Returns [x, y] as the screen position minus an origin. The origin is the root view's screen
 * position when relativeToParentView is true and the root does not start at the visible frame's
 * top; otherwise it is the visible frame's top-left.
 */
fun View.getViewPosition(relativeToParentView: Boolean): IntArray {
    val v = this
    var y: Int
    var x: Int
    val location = IntArray(2)
    v.getLocationOnScreen(location)
    x = location[0]
    y = location[1]
    //Top of window
    val frame = Rect()
    v.getWindowVisibleDisplayFrame(frame) //VisibleScreenArea
    val locationRootView = IntArray(2)
    v.rootView.getLocationOnScreen(locationRootView)

    //To ease for parent (for placement relative of parent)
    if (relativeToParentView && locationRootView[1] != frame.top) {
        x -= locationRootView[0]
        y -= locationRootView[1]
    } else {
        x -= frame.left
        y -= frame.top
    }
    return intArrayOf(x, y)
}

/**
 * Measures the natural height, then grows the layout height from 1 px to that height over duration
 * milliseconds.
 */
fun expandViewWithAnimation(v: View, duration: Int) {
    v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val targetHeight = v.measuredHeight
    // The view is shrunk before it becomes visible so the first frame does not show it at full
    // height.
    v.layoutParams.height = 1
    v.visible()
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Example: a targetHeight of 400 at interpolatedTime 0.25 gives 100 px; on the last
            // frame the height switches to WRAP_CONTENT so later content changes can still resize
            // the view.
            v.layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            v.requestLayout()
        }

        // Returning true tells the animation framework that the view's bounds change while it
        // runs.
        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    a.duration = duration.toLong()
    v.startAnimation(a)
}

fun collapseViewWithAnimation(v: View, duration: Int) {
    // Takes the last measured height, so the view must already have been measured; example: 400 px
    // at interpolatedTime 0.25 gives 400 - 100 = 300.
    val initialHeight = v.measuredHeight
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                // On the final frame the view is hidden instead of set to 0, which leaves its
                // height parameter at the last intermediate value.
                v.gone()
            } else {
                v.layoutParams.height =
                    initialHeight - (initialHeight * interpolatedTime).toInt()
                v.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    a.duration = duration.toLong()
    v.startAnimation(a)
}

fun String.getFormattedAvatarUrl(): String {
    var avatarUrl = this
    // The suffix check stops repeated calls from appending the suffix twice; URLs without the host
    // come back unchanged.
    if (avatarUrl.contains(GRAVATAR_URL) && !avatarUrl.contains(GRAVATAR_SUFFIX)) {
        avatarUrl += GRAVATAR_SUFFIX
    }
    return avatarUrl
}

fun showBadge(tv: TextView) {
    tv.visible()
    tv.scaleX = 0f
    tv.scaleY = 0f
    // View.animate() returns the same animator for a view, so these three calls run alpha, scaleX
    // and scaleY together; setListener(null) drops any end listener left by hideBadge, which would
    // otherwise hide the badge after it is shown.
    tv.animate().alpha(1.0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(null)
    tv.animate().scaleX(1.0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(null)
    tv.animate().scaleY(1.0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(null)
}

fun hideBadge(tv: TextView) {
    tv.animate().alpha(0.0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(null)
    tv.animate().scaleX(0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(null)
    // The listener goes on the shared animator, so gone() runs after the hide animation ends and
    // the badge then stops taking layout space.
    tv.animate().scaleY(0f).setDuration(FADE_ANIMATION_DURATION)
        .setInterpolator(OvershootInterpolator()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tv.gone()
            }
        })
}

fun setIconOnView(
    context: Context,
    rootView: ViewGroup,
    layout: Int,
    idIcon: Int,
    drawable: Int,
    desc: Int
): View {
    // attachToRoot is false: rootView only supplies layout params, and the caller has to add the
    // returned view itself.
    val tabView = LayoutInflater.from(context).inflate(layout, rootView, false)
    val iconView = tabView.findViewById<ImageView>(idIcon)
    iconView.setImageResource(drawable)

    val ivTabIcon = tabView.findViewById<ImageView>(idIcon)
    // desc is a string resource id, resolved here into the icon's accessibility description.
    ivTabIcon.contentDescription = context.resources.getString(desc)
    return tabView
}

/**
 * Opens the URL with ACTION_VIEW. When no installed app can open it, nothing happens.
 */
fun Context.viewUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // No installed app can open this URL.
    }
}

/**
 * defaultDisplay and getMetrics are deprecated, hence the suppression; the metrics describe the
 * window service's default display.
 */
@Suppress("DEPRECATION")
fun Context.getScreenDisplayMetrics(): DisplayMetrics {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val metrics = DisplayMetrics()
    display.getMetrics(metrics)
    return metrics
}

/**
 * Length of the badge show and hide animations, in milliseconds.
 */
internal const val FADE_ANIMATION_DURATION = 200L
internal const val GRAVATAR_URL = "gravatar.com"
internal const val GRAVATAR_SUFFIX = "?d=404"
internal const val GRAVATAR_FULL_URL = "http://www.gravatar.com"
internal const val URL_PREFIX = "http://www."
