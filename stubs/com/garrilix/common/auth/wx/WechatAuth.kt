// Stand-in for WeChat's authorisation SDK and its callback screen, a sign-in service no registry
// serves: the user agrees at once and the code comes back as a BindWXEvent tagged with the
// requester's position, as the callback screen posts it; the app sends the code to its server.
package com.garrilix.common.auth.wx

import android.os.Handler
import android.os.Looper
import com.garrilix.common.bean.walk.BindWXEvent
import org.greenrobot.eventbus.EventBus
import java.util.UUID

object WechatAuth {
    fun auth(position: Int) {
        Handler(Looper.getMainLooper()).post {
            EventBus.getDefault().post(BindWXEvent("wx-${UUID.randomUUID()}", position.toString()))
        }
    }
}
