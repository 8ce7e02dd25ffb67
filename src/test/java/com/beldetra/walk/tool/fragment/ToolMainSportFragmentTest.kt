/*
 * Drives the sport tool screen against the test server. It checks the top three ranked names and
 * the tips, the weight picker dialogs and their stored values, and the screens its taps open.
 */
package com.beldetra.walk.tool.fragment

import android.widget.NumberPicker
import android.widget.TextView
import com.beldetra.walk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.SpHelper

class ToolMainSportFragmentTest : ToolScreenTest() {

    @Test
    fun showsThePodiumAndTipsKeepsTheChosenWeightsAndOpensItsLinks() {
        val sport = open(ToolMainSportFragment())
        waitFor(sport, "阿杰")
        val podium = listOf(R.id.tv_first_name, R.id.tv_second_name, R.id.tv_third_name)
        assertEquals(listOf("阿杰", "小林", "周周"), podium.map { sport.requireViewById<TextView>(it).text.toString() })
        assertTrue(texts(sport).contains("运动前先热身五分钟，减少拉伤。"))

        tap(sport, "当前体重(kg)")
        sport.requireViewById<NumberPicker>(R.id.weight_picker).value = 72
        // Cancel must discard the picked value, so the shown weight stays at its default of 60.
        tap(sport, "取消")
        assertEquals("60", sport.requireViewById<TextView>(R.id.tv_weight).text.toString())
        tap(sport, "当前体重(kg)")
        sport.requireViewById<NumberPicker>(R.id.weight_picker).value = 72
        tap(sport, "确定")
        // Confirming stores the current weight under 体重nav and the target under 体重nav目标, both as
        // strings.
        assertEquals("72", SpHelper.getString("体重nav", ""))
        assertEquals("72", sport.requireViewById<TextView>(R.id.tv_weight).text.toString())
        tap(sport, "目标体重(kg)")
        sport.requireViewById<NumberPicker>(R.id.weight_picker).value = 55
        tap(sport, "确定")
        assertEquals("55", SpHelper.getString("体重nav目标", ""))
        assertEquals("55", sport.requireViewById<TextView>(R.id.tv_target_weight).text.toString())

        tap(sport, "骑行")
        assertTrue(texts(started(sport)).contains("骑行"))
        tap(sport, "体重记录")
        assertTrue(texts(started(sport)).contains("体重记录"))
        // Tapping a podium name opens the full ranking.
        tap(sport, "阿杰")
        assertTrue(texts(started(sport)).contains("运动排行"))
    }

    @Test
    fun thePodiumFillsOnlyTheSlotsTheRankHasAndNextTipWraps() {
        // Two ranked users and three tips; the empty third slot and the tip cycle are checked
        // against this answer.
        server.handle("tool/sport_rank") {
            mapOf("rank" to listOf(mapOf("uname" to "甲"), mapOf("uname" to "乙")), "text" to listOf("a", "b", "c").map { mapOf("text" to it) })
        }
        val sport = open(ToolMainSportFragment())
        waitFor(sport, "甲")
        assertEquals("乙", sport.requireViewById<TextView>(R.id.tv_second_name).text.toString())
        // The slot with no ranked user is left as an empty string.
        assertEquals("", sport.requireViewById<TextView>(R.id.tv_third_name).text.toString())
        val tip = sport.requireViewById<TextView>(R.id.tv_tip)
        val shown = mutableListOf(tip.text.toString())
        // Four taps after the first tip walk a, b, c and wrap to a, then b, so the tip index runs
        // modulo the tip count.
        repeat(4) {
            tap(sport, "换一条")
            shown += tip.text.toString()
        }
        assertEquals(listOf("a", "b", "c", "a", "b"), shown)
    }
}
