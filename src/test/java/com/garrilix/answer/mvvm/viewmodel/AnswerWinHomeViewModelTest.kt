/*
 * Drives AnswerWinHomeViewModel through a two-phase withdrawal of id "4" against a local
 * AppServer. Each call clears the view model's two result LiveData, waits until one of them is
 * set, and returns either the paid money or the refusal text. The calls must run in this order,
 * because the server's bindings and balance carry over from one call to the next.
 */
package com.garrilix.answer.mvvm.viewmodel

import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnswerWinHomeViewModelTest {
    private val server = startServer()
    private val vm = AnswerWinHomeViewModel()

    @After
    fun tearDown() = server.stop()

    /** The paid money, or the refusal's text. */
    private fun withdraw(type: String, id: String, payType: String = "2"): String? {
        // Both results are cleared first, so the wait below ends on this call's answer and not on
        // a value left by the previous call.
        vm.withdrawResult.value = null
        vm.captchaErrorResult.value = null
        vm.withdraw(type, id, payType)
        idleUntil(type) { vm.withdrawResult.value != null || vm.captchaErrorResult.value != null }
        // A set withdrawResult wins over a refusal when both fields hold a value.
        return vm.withdrawResult.value?.money ?: vm.captchaErrorResult.value?.captcha_verify_out_text
    }

    @Test
    fun theFirstPhaseGoesOnAndOnlyTheSecondPays() {
        server.user.aliBound = true
        // An Alipay binding alone is refused until the phone has been verified.
        assertEquals("请先验证手机号", withdraw("1", "4"))
        server.user.phoneBound = true
        assertEquals("请先绑定微信", withdraw("1", "4", "1"))
        // A second phase with no first phase before it is refused.
        assertEquals("请先发起提现", withdraw("2", "4"))
        // Phase one reports 5.00 and prepay "1" but leaves the balance at 8.88. Phase two deducts
        // 8.88 - 5.00 = 3.88, and another phase one is then refused because 3.88 is below 5.00.
        assertEquals("5.00", withdraw("1", "4"))
        assertEquals("1", vm.withdrawResult.value?.prepay)
        assertEquals(8.88, server.user.money, 1e-9)
        assertEquals("5.00", withdraw("2", "4"))
        assertEquals(3.88, server.user.money, 1e-9)
        assertEquals("余额不足", withdraw("1", "4"))
    }
}
