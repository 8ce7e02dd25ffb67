package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.EventCodes
import com.garrilix.common.network.NetworkManager
import kotlinx.coroutines.MainScope

interface WechatBindCallback {
    fun onWechatBindSuccess(bean: WechatBean?)
    fun onWechatBindFailed(msg: String?)
}

/**
 * Binds the user's WeChat for the challenge home: [startBind] authorises (the code comes back as a
 * BindWXEvent at EventCodes.WIN_BIND_WX), then the page hands it to [bindWechat] for the server.
 */
class WechatBindHelper(activity: Activity?, private val callback: WechatBindCallback) {
    private val network = NetworkManager.getInstance((activity as? LifecycleOwner)?.lifecycleScope ?: MainScope())

    fun startBind() = WechatAuth.auth(EventCodes.WIN_BIND_WX)

    fun bindWechat(code: String) {
        network.post<WechatBean>("user/bind_wx", mapOf("code" to code), WechatBean::class.java) {
            if (it.data != null) callback.onWechatBindSuccess(it.data) else callback.onWechatBindFailed(it.msg)
        }
    }
}
