/*
 * Inflates four generated data-binding classes under Robolectric and checks that each one binds
 * every view of its layout. A shared check finds the binding's public View fields by reflection,
 * requires each to be set and to be distinct, and binds a freshly inflated copy of the layout
 * through DataBindingUtil to confirm that the same binding class comes back. The test then
 * spot-checks ids, a default text, a progress maximum and the root views.
 */
package com.garrilix.walk.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.robolectric.RuntimeEnvironment
import com.garrilix.walk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalkBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    /** Every view field is set, each to another view, and bind(view) gives the same binding class. */
    private fun check(binding: ViewDataBinding, layout: Int, fields: Int) {
        // javaClass.fields lists public fields only, so this counts the view fields the binding
        // exposes; a field left null stays in the list and fails the next check.
        val views = binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) }.map { it.get(binding) as View? }
        assertEquals(fields, views.size)
        views.forEach { assertNotNull(it) }
        // A set only as large as the count would prove no two fields share a view; for the top
        // layout, 31 fields need 31 distinct views.
        assertEquals(fields, views.toSet().size)
        // The layout is inflated again without a binding, so DataBindingUtil must pick the binding
        // class from the layout itself.
        assertEquals(binding.javaClass, DataBindingUtil.bind<ViewDataBinding>(inflater.inflate(layout, null))!!.javaClass)
    }

    @Test
    fun eachBindingMapsItsLayoutsViews() {
        val red = ItemRedTaskBinding.inflate(inflater, null, false)
        check(red, R.layout.item_red_task, 5)
        assertEquals("去完成", red.actionText.text.toString())
        assertEquals(R.id.item_content_tv, red.itemContentTv.id)
        val task = ItemWithdrawTaskNewBinding.inflate(inflater, null, false)
        check(task, R.layout.item_withdraw_task_new, 5)
        assertEquals(R.id.item_content_tv, task.itemContentTv.id)
        assertEquals(100, task.progressBar.max)
        // rootLayout must be the very root view of the inflated layout, not a child of it.
        assertSame(task.root, task.rootLayout)
        val finger = LayerGuideFingerBinding.inflate(inflater)
        check(finger, R.layout.layer_guide_finger, 2)
        assertEquals(R.id.cashRedTipsTv, finger.cashRedTipsTv.id)
        val top = NewHomeMainStepTopLayoutBinding.inflate(inflater)
        check(top, R.layout.new_home_main_step_top_layout, 31)
        assertSame(top.root, top.rootLayout)
        val ids = listOf(top.goldFlipText, top.cashFlipText, top.withdrawButton, top.exchangeButton, top.helpButton,
            top.shareButton, top.sideButton, top.extraButton, top.flowFrame, top.stepFrame, top.rewardFrame, top.bannerFrame)
        assertEquals(listOf(R.id.gold_flip_text, R.id.cash_flip_text, R.id.withdraw_button, R.id.exchange_button, R.id.help_button,
            R.id.share_button, R.id.side_button, R.id.extra_button, R.id.flow_frame, R.id.step_frame, R.id.reward_frame,
            R.id.banner_frame), ids.map { it.id })
        assertTrue(top.walkAnimation.id == R.id.walk_animation && top.stepCountText.id == R.id.step_count_text)
    }
}
