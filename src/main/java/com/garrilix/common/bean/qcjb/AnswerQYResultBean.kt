package com.garrilix.common.bean.qcjb

class AnswerQYResultBean {
    /** [bm_cg_status] 2 passed, 5 failed; [bm_surplus_count] sign-ups left. */
    class Result(
        val bm_cg_status: Int? = null,
        val bm_surplus_count: Int? = null,
        val cg_num: Int? = null,
        val money: String? = null
    )
}
