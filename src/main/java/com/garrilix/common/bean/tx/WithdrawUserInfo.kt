package com.garrilix.common.bean.tx

/** The withdraw page's user: balance, bindings, account state and the withdraw amounts. */
class WithdrawUserInfo {
    var withdrawNoteRules: MutableList<WithdrawNoteRuleBean>? = null
    var txguizeUrl: String? = null
    var money: String? = null
    var refreshType: String? = null
    var yundong_red_remain: Int? = null
    var bindZfb: Boolean? = null
    var bindWx: Boolean? = null
    var status: String? = null
    var captchaVerifyOut: Boolean? = null
    var captchaVerifyOutText: String? = null
    var uname: String? = null
}

/**
 * One withdraw amount. A "random" one is locked until a video unlocks it ([jhjiesuo]) and a sign
 * video follows ([qdjiesuo]); [needVideo] videos a day ([dayVideo] watched) may be asked first.
 */
class WithdrawNoteRuleBean {
    var isSelect = false
    var type: String? = null
    var jhjiesuo: Boolean? = null
    var qdjiesuo: Boolean? = null
    var money: Double? = null
    var withdrawId: Int? = null
    var dayVideo: Int? = null
    var needVideo: Int? = null
    var payType: Int? = null
    var isVerifyCaptcha: Boolean? = null
    var isBig: Boolean? = null
    var isVerifyPhone: Int? = null
}

/** The extra-reward task: [needNum] videos earn an extra payout of [money]. */
class EwjlBean {
    var needNum: Int? = null
    var finishNum: Int? = null
    var icon: String? = null
    var money: Double? = null
}
