package com.garrilix.common.bean

/** The nine-grid lottery: the cells' contents ([cjData]) or a draw's [money]. */
class NineLotteryBean {
    var go_type: String? = null
    val cjData: List<String>? = null
    val dataList: MutableList<LotteryData>? = arrayListOf()
    var money: String? = null
}

class LotteryData {
    var url: String? = null
    var isSelect = false
}
