package com.garrilix.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [spacing] px between the items of a vertical list; [edgeSpacing] px before the first and after
 * the last when [includeEdge].
 */
class LinearSpacingItemDecoration(
    private val spacing: Int,
    private val edgeSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.top = if (position == 0) (if (includeEdge) edgeSpacing else 0) else spacing
        if (position == last && includeEdge) outRect.bottom = edgeSpacing
    }
}
