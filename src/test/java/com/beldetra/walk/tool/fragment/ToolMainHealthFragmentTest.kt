/*
 * Opens the health tool screen through the shared ToolScreenTest harness against the test server.
 * It checks what the screen shows for the stored step counts and where its taps lead. The first
 * test seeds only today's steps and relies on the default target; the others change the target or
 * the server's answer.
 */
package com.beldetra.walk.tool.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldetra.walk.R
import com.beldetra.walk.ui.view.StepProgressView
import com.garrilix.common.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

class ToolMainHealthFragmentTest : ToolScreenTest() {

    @Test
    fun showsTheStepsAndTheNewsAndOpensItsLinks() {
        // With no stored target, the screen uses 6000, so 1500 steps leave 4500 to go, and
        // 1500/6000 is 25%.
        SpHelper.putInt("KEY_DAY_STEP", 1500)
        val health = open(ToolMainHealthFragment())
        waitFor(health, "每天走多少步最健康")
        assertTrue(texts(health).containsAll(listOf("1500", "/6000步", "距离目标达成还差4500步", "25%", "睡前散步有助睡眠吗")))
        assertEquals(25f, health.requireViewById<StepProgressView>(R.id.step_progress).progress)
        val articles = health.requireViewById<RecyclerView>(R.id.rv_tool_main_health)
        // Reads each article title's style; a null typeface counts as normal (0).
        val style = { i: Int -> articles.getChildAt(i).requireViewById<TextView>(R.id.title_text).typeface?.style ?: 0 }
        assertEquals(listOf(Typeface.BOLD, Typeface.NORMAL), listOf(style(0), style(1)))
        assertTrue(articles.getChildAt(2).requireViewById<View>(R.id.line).isShown)
        assertFalse(articles.getChildAt(3).requireViewById<View>(R.id.line).isShown)

        tap(health, "久坐族的五个拉伸动作")
        // nextStartedActivity returns and removes the last started intent, so each check reads the
        // launch made by the tap just before it.
        val article = shadowOf(health).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, article.component?.className)
        assertEquals("久坐族的五个拉伸动作", article.getStringExtra(WebViewActivity.EXTRA_TITLE))
        assertTrue(article.getStringExtra(WebViewActivity.EXTRA_URL)!!.endsWith("page/health/2"))

        // The news header shows only when the server supplies a picture; the third test covers the
        // empty case.
        val header = health.requireViewById<View>(R.id.iv_main_news)
        assertTrue(header.isShown)
        header.performClick()
        assertEquals("今日健康资讯", shadowOf(health).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_TITLE))

        tap(health, "每日目标")
        // started runs the launched fragment screen, so its own texts can be checked.
        assertTrue(texts(started(health)).contains("每日目标"))
        tap(health, "健康评估")
        assertTrue(texts(started(health)).contains("健康评估"))
    }

    @Test
    fun pastTheTargetTheGapIsZeroAndTheProgressStopsAt100() {
        // 9000 steps against a target of 8000: the gap stops at 0, and progress is capped at 100
        // instead of 112.5.
        SpHelper.putInt("KEY_DAY_STEP", 9000)
        SpHelper.putInt("KEY_DAY_TARGET_STEP", 8000)
        val health = open(ToolMainHealthFragment())
        waitFor(health, "距离目标达成还差0步")
        assertTrue(texts(health).containsAll(listOf("9000", "/8000步", "100%")))
        assertEquals(100f, health.requireViewById<StepProgressView>(R.id.step_progress).progress)
    }

    @Test
    fun withoutAPictureTheNewsHeaderStaysHidden() {
        // The server is set to answer with a single article and an empty header title and url.
        server.handle("tool/health") { mapOf("zsqb" to listOf(mapOf("text1" to "只有一篇")), "yq" to mapOf("title" to "", "url" to "")) }
        val health = open(ToolMainHealthFragment())
        waitFor(health, "只有一篇")
        assertFalse(health.requireViewById<View>(R.id.iv_main_news).isShown)
    }
}
