/*
 * Custom views for the tool screens: a step ring drawn on a canvas, and an avatar image loaded
 * from a URL.
 */
package com.beldetra.walk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.ImageLoader
import unnamed.SizeUtils

/** A ring that fills to [progress] percent (0..100) of the day's step target. */
class StepProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 20f
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Each set redraws the ring.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Inset by 10, half the 20 px stroke, so the outer half of the stroke stays inside the
        // view.
        val ring = RectF(10f, 10f, width - 10f, height - 10f)
        paint.color = 0xFFE3E6EA.toInt()
        // The grey track runs 270 degrees from 135, clockwise from lower left over the top to
        // lower right, leaving a 90-degree gap at the bottom.
        canvas.drawArc(ring, 135f, 270f, false, paint)
        paint.color = 0xFF1EC47A.toInt()
        // The sweep is 2.7 degrees per percent: 50 gives 135 and 100 gives the full 270. Values
        // above 100 run past the track, since progress is not clamped.
        canvas.drawArc(ring, 135f, 2.7f * progress, false, paint)
    }
}

/** A runner's round picture on the rank podium. */
class RankAvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setImageUrl(url: String?) = ImageLoader.loadImage(context, url, this, SizeUtils.dp2px(28f))
}
