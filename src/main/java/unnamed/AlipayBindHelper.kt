/*
 * Binding takes two server posts around an Alipay authorisation. startBind gets the auth string
 * and hands it to AliAuthHelper, whose success path passes the auth code to bindAlipay. Results
 * and errors reach the caller through the callback.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.bean.AliAuthBean
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ali.AliAuthHelper
import kotlinx.coroutines.MainScope

/** Binds the user's Alipay account: authorisation with the server's auth string, then the server binds it. */
class AlipayBindHelper(private val context: Context?, private val callback: AlipayBindCallback) {
    /**
     * Requests run in the context's lifecycle scope when it has one, otherwise in a new MainScope.
     */
    private val network = NetworkManager.getInstance((context as? LifecycleOwner)?.lifecycleScope ?: MainScope())

    fun startBind() {
        // Without an Activity context, nothing is sent and no callback fires.
        val activity = context as? Activity ?: return
        network.post<AliAuthBean>("user/ali_auth_info", emptyMap(), AliAuthBean::class.java) {
            val authStr = it.data?.auth_str
            // A missing or empty auth string fails with the server's message, and authorisation is
            // never tried.
            if (authStr.isNullOrEmpty()) {
                callback.onAlipayBindFailed(it.msg)
            } else {
                AliAuthHelper.auth(activity, authStr, ::bindAlipay) { callback.onAlipayBindFailed("支付宝授权失败") }
            }
        }
    }

    fun bindAlipay(authCode: String) {
        network.post<Any>("user/bind_ali", mapOf("auth_code" to authCode), Any::class.java) {
            if (it.status == Status.SUCCESS) callback.onAlipayBindSuccess() else callback.onAlipayBindFailed(it.msg)
        }
    }
}
