package com.garrilix.jxjb.withdraw

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrilix.walk.idleFor
import com.garrilix.walk.visibleTexts

/** The last shown TextView under [root] with [text]; popups come last, so the topmost one. */
fun shownText(root: View, text: String): TextView {
    fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    return all(root).lastOrNull { it.isShown && it is TextView && it.text.toString() == text } as TextView?
        ?: throw AssertionError("\"$text\" is not shown: ${visibleTexts(root)}")
}

/** Taps the topmost [text] under [root] and lets the tap guard's interval pass. */
fun tap(root: View, text: String) {
    shownText(root, text).performClick()
    idleFor(600)
}
