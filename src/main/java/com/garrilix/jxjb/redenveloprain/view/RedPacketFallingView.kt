/*
 * Runs the rain as a frame loop. The frame runnable calls step while the view is shown and not
 * stopped; step spawns, moves and drops packets in items, and onDraw paints them. onTouchEvent
 * removes the tapped packet and calls the listener. Once stopRain has run, stopped stays true, so
 * the loop never restarts.
 */
package com.garrilix.jxjb.redenveloprain.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.SizeUtils
import java.util.Random
import kotlin.math.abs
import kotlin.math.max

/**
 * The rain: while the view is shown, red packets fall from the top at random places and speeds,
 * one frame at a time on the main looper, and one cash packet falls among them. A tapped packet
 * goes away and is reported; a tapped cash packet ends the rain and is reported.
 */
class RedPacketFallingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** A packet, centred at [x], [y]. */
    class FallingItem(val x: Float, var y: Float, val w: Float, val speed: Float, val cash: Boolean) {
        /**
         * Height is 1.3 times the width; contains tests the box around the centre.
         */
        val h = w * 1.3f
        fun contains(px: Float, py: Float) = abs(px - x) <= w / 2 && abs(py - y) <= h / 2
    }

    interface OnRedPacketClickListener {
        fun onCashClick(dx: Int, dy: Int, isRed: Boolean)
        fun onRedPacketClick(fire: FallingItem, flyDirection: Int, animationState: Int)
    }

    val items = mutableListOf<FallingItem>()
    private var listener: OnRedPacketClickListener? = null
    private var type1 = false
    private var stopped = false
    private var frames = 0
    private val random = Random()
    private val dp = SizeUtils.dp2px(1f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val frame = object : Runnable {
        override fun run() {
            // The isShown check ends the loop while the view is hidden; onVisibilityChanged posts
            // it again.
            if (stopped || !isShown) return
            step()
            postDelayed(this, FRAME_MILLIS)
        }
    }

    /** Type-1 packets are drawn red, the others orange. */
    fun setRedPacketType(type1: Boolean) {
        this.type1 = type1
        invalidate()
    }

    fun setOnRedPacketClickListener(l: OnRedPacketClickListener) {
        listener = l
    }

    fun stopRain() {
        stopped = true
        removeCallbacks(frame)
        items.clear()
        invalidate()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Removing the runnable before posting keeps only one frame pending, so repeated
        // visibility callbacks do not speed up the fall.
        removeCallbacks(frame)
        if (isShown && !stopped) post(frame)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(frame)
        super.onDetachedFromWindow()
    }

    private fun step() {
        // Every 15 frames (about 240 ms) a packet spawns: one in four is 60 dp wide, the rest 46
        // dp, falling 3 to 6 dp per frame.
        if (frames % SPAWN_FRAMES == 0) {
            val w = (if (random.nextInt(4) == 0) 60 else 46) * dp
            val x = w / 2 + random.nextFloat() * max(width - w, 0f)
            // A packet starts one width above the top. Since 120 is a multiple of 15, exactly the
            // spawn at frame 120 is the cash packet.
            items.add(FallingItem(x, -w, w, (3 + random.nextInt(4)) * dp, frames == CASH_FRAME))
        }
        frames++
        items.forEach { it.y += it.speed }
        // A packet is removed only once its centre is a full height below the bottom edge.
        items.removeAll { it.y - it.h > height }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (item in items) {
            paint.color = Color.parseColor(if (item.cash) "#FF2E7D32" else if (type1) "#FFE53935" else "#FFFF7043")
            canvas.drawRoundRect(item.x - item.w / 2, item.y - item.h / 2, item.x + item.w / 2, item.y + item.h / 2, 6 * dp, 6 * dp, paint)
            paint.color = Color.parseColor("#FFFFD54F")
            paint.textSize = item.w / 2
            if (item.cash) canvas.drawText("¥", item.x, item.y + item.w / 6, paint)
            else canvas.drawCircle(item.x, item.y - item.h / 6, item.w / 5, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is handled, and nothing is handled after stopRain.
        if (event.action != MotionEvent.ACTION_DOWN || stopped) return false
        // The last matching packet is the one drawn on top; a tap on empty space is still
        // consumed.
        val item = items.lastOrNull { it.contains(event.x, event.y) } ?: return true
        if (item.cash) {
            // The rain stops before the callback, so the listener sees an empty view.
            stopRain()
            listener?.onCashClick(event.x.toInt(), event.y.toInt(), false)
        } else {
            items.remove(item)
            invalidate()
            // -1 means the left half, 1 the right half; 60 dp packets exceed 50 dp and get
            // animationState 1.
            listener?.onRedPacketClick(item, if (item.x < width / 2f) -1 else 1, if (item.w > 50 * dp) 1 else 0)
        }
        return true
    }

    companion object {
        private const val FRAME_MILLIS = 16L
        private const val SPAWN_FRAMES = 15
        /** The cash packet starts falling about two seconds into the rain. */
        private const val CASH_FRAME = 120
    }
}
