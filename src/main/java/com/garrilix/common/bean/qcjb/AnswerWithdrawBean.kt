package com.garrilix.common.bean.qcjb

/** The user wallet: balance, level withdraw rules and what the claim flow needs; with the claim's answers. */
class AnswerWithdrawBean {
    class Result(
        val money: String? = null,
        val level_withdraw: LevelWithdraw? = null,
        /** The limited challenge activity: 1 = open and not joined, 2 = joined. */
        var bmCgStatus: Int? = null,
        var bind_wx: Boolean? = null,
        var bind_zfb: Boolean? = null,
        val ctivity_rules_link: String? = null,
        val lives: Int? = null,
        val video_day_num: Int? = null
    ) {
        class LevelWithdraw(val title: String? = null, val desc: String? = null, val rule_list: List<Rule_list>? = null)

        /** withdraw_status: 1 = task to do, 2 = claimable, 3 = withdrawn. */
        class Rule_list(
            val withdraw_id: String? = null,
            val title: String? = null,
            val money: Float? = null,
            val withdraw_status: Int? = null,
            var jlsp_num: Int? = null,
            var is_verify_phone: Int? = null,
            var is_verify_captcha: Boolean? = null,
            val captcha_id: String? = null,
            val verify_mode: String? = null
        )
    }

    /** The answer of a withdraw step; the texts come with the payout. */
    class WithdrawData(val money: String? = null, val withdraw_tips_title: String? = null, val withdraw_tips: String? = null)
}
