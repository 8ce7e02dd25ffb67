/*
 * Opens the sports record list and checks a record's summary row. Tapping the row opens its
 * details with per-kilometre splits, and back closes them.
 */
package com.beldetra.walk.tool.fragment

import org.junit.Assert.assertTrue
import org.junit.Test

class ToolSportDetailListFragmentTest : ToolScreenTest() {

    @Test
    fun aTappedRecordOpensItsDetailsAndBackClosesThem() {
        val sports = open(ToolSportsFragment())
        waitFor(sports, "跑步  05-06 07:30")
        // Two spaces separate the sport from its date in the row text.
        assertTrue(texts(sports).containsAll(listOf("运动记录", "3.00公里  00:17:37  180千卡", "骑行  05-05 18:10")))

        tap(sports, "跑步  05-06 07:30")
        val detail = started(sports)
        waitFor(detail, "第3公里")
        assertTrue(texts(detail).containsAll(listOf("详情", "05-06 07:30", "3.00", "00:17:37", "180",
            "运动概况", "平均配速", "5'52\"", "每公里用时", "第1公里", "5'45\"", "6'00\"")))
        tap(detail, "返回")
        assertTrue(detail.isFinishing)
    }
}
