/*
 * Builds a phone-verification form in code under a plain title bar: one button asks the server to
 * send a code, the other checks phone and code together. A checked code posts the success event
 * and closes the screen, while an error from either request shows the server's message as a toast.
 */
package com.garrilix.walk.auth.activity

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.event.MessageAuthEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status
import com.garrilix.mvvm.ui.plainPage
import org.greenrobot.eventbus.EventBus

/**
 * Checks the user's phone by a code sent in a message. On success it posts UserVerityEvent with
 * the "position" extra it was opened with; closing it posts MessageAuthEvent.
 */
class MessageAuthActivity : AppCompatActivity() {
    /**
     * Lazy, so the client is fetched on the first tap, after onCreate has run, with the activity's
     * lifecycle scope.
     */
    private val network by lazy { NetworkManager.getInstance(lifecycleScope) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any extra type turns into text, so an Int 3 is posted as "3"; without the extra, null is
        // posted.
        val position = intent.extras?.get("position")?.toString()
        val phone = EditText(this).apply {
            hint = "请输入手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val code = EditText(this).apply {
            hint = "请输入验证码"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val send = Button(this).apply { text = "获取验证码" }
        val verify = Button(this).apply { text = "验证" }
        send.setOnClickListener {
            network.post<Any>("user/send_code", mapOf("phone" to phone.text.toString()), Any::class.java) {
                // Any status other than ERROR counts as sent.
                ToastHelper.showToast(if (it.status == Status.ERROR) it.msg else "验证码已发送")
            }
        }
        verify.setOnClickListener {
            val params = mapOf("phone" to phone.text.toString(), "code" to code.text.toString())
            network.post<Any>("user/verify_code", params, Any::class.java) {
                // On error the screen stays open for another try.
                if (it.status == Status.ERROR) return@post ToastHelper.showToast(it.msg)
                EventBus.getDefault().post(UserVerityEvent(position, true))
                finish()
            }
        }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(phone, code, send, verify).forEach { addView(it) }
        }
        setContentView(plainPage(this, "短信验证", form))
    }

    override fun onDestroy() {
        // Posted on every destroy, so after a success listeners get UserVerityEvent first and this
        // one after it.
        EventBus.getDefault().post(MessageAuthEvent(true))
        super.onDestroy()
    }
}
