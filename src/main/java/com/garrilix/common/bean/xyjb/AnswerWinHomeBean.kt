package com.garrilix.common.bean.xyjb

/** The 1000-yuan challenge home; the answer page reads the same data. */
class AnswerWinHomeBean {
    var ctivity_rules_link: String? = null
    /** 1 not signed up, 2 in progress, 3 ended, 4 ended and passed. */
    var bmCgStatus: Int? = null
    var bind_phone: Boolean? = null
    var bind_ali: Boolean? = null
    var bind_wx: Boolean? = null
    var bm_count: Int? = null
    var cgingInfo: CgingInfo? = null
    var drawRule: DrawRule? = null
    var live: Live? = null

    class CgingInfo(val remainingTime: Int? = null, val cgNum: Int? = null)

    class DrawRule(val money: String? = null, val num: Int? = null, val routine_money: String? = null)

    class Live(val lives: Int? = null)
}
