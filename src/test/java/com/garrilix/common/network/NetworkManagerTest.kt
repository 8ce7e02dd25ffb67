/*
 * Checks how NetworkManager.post maps server answers onto ApiResponse, against an AppServer
 * started before each test. A success carries the Gson-parsed data, a refusal carries the server's
 * message with no data, an empty list gives EMPTY, and a stopped server gives NETWORK_ERROR. The
 * post helper turns the callback into a return value by idling the main looper until the callback
 * has stored its answer.
 */
package com.garrilix.common.network

import androidx.lifecycle.ViewModel
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private lateinit var server: AppServer
    /**
     * The manager is obtained for an empty anonymous ViewModel.
     */
    private val network = NetworkManager.getInstance(object : ViewModel() {})

    /**
     * Target type for send_code's data; only phone is read back.
     */
    class Sent(val phone: String? = null)

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> post(path: String, params: Map<String, Any?>, type: java.lang.reflect.Type): ApiResponse<T> {
        var answer: ApiResponse<T>? = null
        network.post<T>(path, params, type) { answer = it }
        idleUntil(path) { answer != null }
        return answer!!
    }

    @Test
    fun successCarriesParsedDataAndTheServerKeepsItsEffect() {
        val sent = post<Sent>("user/send_code", mapOf("phone" to "13800000000"), Sent::class.java)
        assertEquals(Status.SUCCESS, sent.status)
        assertEquals("13800000000", sent.data?.phone)
        // The code the server recorded for this phone is read straight from its state, so the
        // verify call below can succeed.
        val code = server.user.smsCodes["13800000000"]
        assertEquals(Status.SUCCESS, post<Any>("user/verify_code", mapOf("phone" to "13800000000", "code" to code), Any::class.java).status)
        assertEquals(true, server.user.phoneBound)
    }

    @Test
    fun refusalReachesTheCallerAsErrorWithTheServersMessage() {
        // "000000" is not the recorded code, so the server refuses the call.
        val refused = post<Any>("user/verify_code", mapOf("phone" to "13800000000", "code" to "000000"), Any::class.java)
        assertEquals(Status.ERROR, refused.status)
        assertEquals("验证码错误", refused.msg)
        assertNull(refused.data)
    }

    @Test
    fun anEmptyListIsEmpty() {
        server.handle("test/list") { emptyList<String>() }
        // A TypeToken keeps the List<String> element type for Gson, which a plain class literal
        // can't carry.
        val answer = post<List<String>>("test/list", emptyMap(), object : TypeToken<List<String>>() {}.type)
        assertEquals(Status.EMPTY, answer.status)
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // Stopping the server before the call makes the connection fail.
        server.stop()
        val answer = post<Any>("user/ali_auth_info", emptyMap(), Any::class.java)
        assertEquals(Status.ERROR, answer.status)
        assertEquals(NetworkManager.NETWORK_ERROR, answer.msg)
    }
}
