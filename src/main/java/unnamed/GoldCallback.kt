package unnamed

import com.garrilix.common.bean.GoldBean

/** The outcome of a reward video: the gold it earned, or why it failed. */
interface GoldCallback {
    fun onFail(msg: String)
    fun onSuccess(bean: GoldBean?, msg: String)
}
