package com.garrilix.jxjb.redenveloprain.bean

/** One round's rain: the packet kind (1 or 2), gold per hit packet, the round's gold cap and the cash-out it offers. */
class RedFallInfoBean(
    val isType: Int? = null,
    val maximumAvailable: Int? = null,
    val oneGolds: Int? = null,
    val txInfo: RedTxInfoBean? = null
)

/** A cash-out: its amount in yuan, ids, which accounts are bound and which checks must pass first. */
class RedTxInfoBean(
    val money: String? = null,
    val tid: String? = null,
    val type: String? = null,
    var isWx: Boolean? = null,
    var isZf: Boolean? = null,
    var isVerifyCaptcha: Boolean? = null,
    val captchaId: String? = null,
    val verifyMode: Int? = null,
    var isVerifyPhone: Boolean? = null
)

/**
 * A round's result: the rain gold in all ([result_gold]) and in yuan, how much is missing to the
 * cash-out in gold and in yuan, the user kind, the share of today's rounds played in percent
 * ([u_gold]) and the gold left over below a whole fen ([gold_yu_shu]).
 */
class RedUpdateInfoBean(
    val goldYuan: String? = null,
    val chaGold: String? = null,
    val result_gold: String? = null,
    val is_type: Int? = null,
    val u_gold: String? = null,
    val chaYuan: String? = null,
    val gold_yu_shu: Int? = null
)
