/*
 * Stacks a title bar over optional content in a vertical column and returns it unattached, for the
 * caller to set as its content view.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/** The plainest screen: a title bar whose back item closes [activity], over [content]. */
fun plainPage(activity: Activity, title: String, content: View? = null): View =
    LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(TitleBar(activity).setTitle(title).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(view: View) = activity.finish()
            override fun onTitleClick(view: View) {}
            override fun onRightClick(view: View) {}
        }))
        // Zero height with weight 1 gives the content all the height the bar leaves; with null
        // content the column holds the bar alone.
        content?.let { addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)) }
    }
