/*
 * Shows an image through a centred clip rectangle and lets one finger drag it vertically to
 * dismiss it. Callers shrink the visible area with setClipWidth and setClipHeight, and onDraw
 * applies the rectangle. Each touch event goes first to a GestureDetector, whose inner
 * GestureListener moves translationY and handles flings. onTouchEvent then resets state and snaps
 * the view back. canScroll, distance and isFlying are shared by both paths, so their order within
 * one event matters.
 */
package com.quavitro.messenger.core.components.media.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.convertDpToPx
import kotlin.math.abs

/**
 * A ImageView that clips by a certain width and height as they are updated.
 * A vertical fling gesture will dismiss the view.
 *
 */
open class ClippedImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    lateinit var gestureDetector: GestureDetector
    lateinit var gestureListener: GestureDetector.OnGestureListener
    
    // Starts as (0,0,0,0) and stays empty, so unused, until both a width and a height are set,
    // since each setter keeps the other axis as it was.
    private val mClipRect: Rect = Rect()
    
    // Cleared when a second finger lifts and restored only on ACTION_UP or ACTION_CANCEL, so a
    // gesture that used two fingers neither moves nor flings.
    private var canScroll = true
    
    private var previousPositionY = 0f
    // True from a dismiss fling until its animation ends; while set, snapBack does nothing and
    // cannot cancel the dismiss.
    private var isFlying = false
    // Running total added by onScroll in the current gesture, checked by onFling.
    private var distance = 0f
    private var onFlickListener: OnFlickableImageViewFlickListener? = null
    
    enum class Direction {
        UP,
        DOWN;
        
        companion object {
            @JvmStatic
            fun decide(value: Float): Direction {
                // Zero counts as UP. onFling passes -translationY, so a view dragged down to
                // translationY 150 gives -150 and DOWN.
                return if (value >= 0) UP else DOWN
            }
        }
    }
    
    init {
        init()
    }
    
    private fun init() {
        Logger.log(Logger.Level.DEBUG, TAG, "init")
        gestureListener = getNewGestureListener()
        gestureDetector = GestureDetector(context, gestureListener, null, true)
    }
    
    override fun onDraw(canvas: Canvas) {
        if (this.clip()) {
            canvas.clipRect(mClipRect)
        }
        super.onDraw(canvas)
    }
    
    // Clips only when the rectangle is non-empty and differs in size from the view; a full-size
    // rectangle is skipped even if it is offset.
    private fun clip(): Boolean {
        return !mClipRect.isEmpty && !clipEqualsBounds()
    }
    
    private fun clipEqualsBounds(): Boolean {
        val width = width
        val height = height
        
        return mClipRect.width() == width && mClipRect.height() == height
    }
    
    fun setClipWidth(clipWidth: Float) {
        if (!isReady()) return
        
        // Centres the clip horizontally: with width 1000 and clipWidth 600, left is 200 and right
        // is 800, while top and bottom stay unchanged.
        val newClipWidth = Math.round((width - clipWidth) / 2)
        mClipRect.set(newClipWidth, mClipRect.top, Math.round(newClipWidth + clipWidth), mClipRect.bottom)
        invalidate()
    }
    
    fun setClipHeight(clipHeight: Float) {
        if (!isReady()) return
        
        val newClipHeight = Math.round((height - clipHeight) / 2)
        mClipRect.set(mClipRect.left, newClipHeight, mClipRect.right, Math.round(newClipHeight + clipHeight))
        invalidate()
    }
    
    // Before layout, or before a drawable is set, the clip setters return without storing
    // anything.
    private fun isReady(): Boolean {
        return drawable != null && width > 0 && height > 0
    }
    
    private fun getNewGestureListener(): GestureDetector.OnGestureListener {
        return GestureListener()
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector runs first because onFling fires on ACTION_UP and must read distance and
        // set isFlying before the branch below clears distance and calls snapBack.
        gestureDetector.onTouchEvent(event)
        
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> canScroll = false
            
            MotionEvent.ACTION_DOWN -> distance = 0f
    
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                distance = 0f
                canScroll = true
                snapBack()
            }
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true
    }
    
    private fun snapBack() {
        if (isFlying) return
    
        // Clears any listener left on this view's animator by a dismiss animation.
        ViewCompat.animate(this)
            .translationY(0f)
            .setDuration(SNAPBACK_ANIMATION_TIME)
            .setListener(null)
    }
    
    fun setOnFlickListener(onFlickListener: OnFlickableImageViewFlickListener) {
        this.onFlickListener = onFlickListener
    }
    
    interface OnFlickableImageViewFlickListener {
        fun onStartFlick()
        fun onFinishFlick()
    }
    
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
    
        override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
        ): Boolean {
            if (!canScroll) return false
            
            if (e1 == null || e2 == null || e1.pointerCount > 1 || e2.pointerCount > 1) {
                return false
            }
            
            // e1 is the gesture's down event, so each call adds the whole offset from the down
            // point, not the step distanceY.
            previousPositionY = e1.y
            
            val translationY = e2.y - previousPositionY
            distance += translationY
            
            this@ClippedImageView.translationY += translationY
            
            return true
        }
    
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (!canScroll) return false
            
            // Dismisses only after the drag total passes SCROLL_TO_FLICK_DISTANCE converted by
            // convertDpToPx; velocity is not checked. Otherwise it returns false, and the release
            // snaps the view back.
            if (abs(distance) > SCROLL_TO_FLICK_DISTANCE.convertDpToPx()) {
                // Twice the view height, so the view ends fully off screen in either direction.
                val finalY = (height * 2).toFloat()
                val direction = Direction.decide(-translationY)
                
                isFlying = true
                
                when (direction) {
                    Direction.UP -> {
                        onFlickListener?.onStartFlick()
                        
                        ViewCompat.animate(this@ClippedImageView)
                            .translationY(-finalY)
                            .setDuration(DISMISS_ANIMATION_TIME)
                            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                                override fun onAnimationEnd(view: View) {
                                    onFlickListener?.apply {
                                        onFinishFlick()
                                    }
                                    // Reset only when the animation ends, so a release during the
                                    // dismiss does not snap the view back.
                                    isFlying = false
                                }
                            })
                    }
                    
                    Direction.DOWN -> {
                        onFlickListener?.onStartFlick()
                        
                        ViewCompat.animate(this@ClippedImageView)
                            .translationY(finalY)
                            .setDuration(DISMISS_ANIMATION_TIME)
                            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                                override fun onAnimationEnd(view: View) {
                                    onFlickListener?.apply {
                                        onFinishFlick()
                                    }
                                    isFlying = false
                                }
                            })
                    }
                }
                
                return true
            }
            return false
        }
    
        override fun onLongPress(e: MotionEvent) {
            // Intentionally empty
        }
    }
    
    companion object {
        const val DISMISS_ANIMATION_TIME = 400L
        const val SCROLL_TO_FLICK_DISTANCE = 200f
        
        private const val SNAPBACK_ANIMATION_TIME = 500L
        
        private const val TAG = "ClippedImageView"
    }
}
