package com.garrilix.common.bean.walk

/** A withdraw answer; prepay "1" means the first stage passed and stage "2" must follow. */
class WithdrawResult(val prepay: String? = null, val money: String? = null)
