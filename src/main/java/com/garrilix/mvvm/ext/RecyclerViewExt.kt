package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

/** Sets up a list: its layout manager and adapter; [isScroll] lets it scroll on its own. */
fun initRecycler(
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean
): RecyclerView {
    recyclerView.layoutManager = layoutManager
    recyclerView.setHasFixedSize(true)
    recyclerView.adapter = adapter
    recyclerView.isNestedScrollingEnabled = isScroll
    return recyclerView
}
