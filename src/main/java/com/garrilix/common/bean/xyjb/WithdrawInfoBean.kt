package com.garrilix.common.bean.xyjb

/** The challenge home's withdraw options and the ticker of recent withdraws. */
class WithdrawInfoBean {
    var list: List<WithdrawList>? = null
    var lb_list: List<Lb_list>? = null

    /** One option; [place] options share its row, [txfs] 1 pays by amount and 2 to Alipay. */
    class WithdrawList {
        var withdraw_id: Any? = null
        var money: String? = null
        var place: Int? = null
        var txfs: Int? = null
        var jlsp_num: Int? = null
        var is_verify_phone: Int? = null
        var is_verify_captcha: Boolean? = null
        var captcha_id: String? = null
        var verify_mode: String? = null
    }

    class Lb_list(val content: String? = null)
}
