/*
 * Runs ReportManager's trackers against a JDK HttpServer on a loopback port and checks what
 * arrives. The handler records each request's X-Engine header and URI and answers, with no body,
 * using the status the current test sets. Tests wait both for the requests and for ReportStore's
 * pending events to drain. So they check the sent URLs and also that a failed track stays stored
 * until reportPendingTracks resends it.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ReportManagerTest {
    /** Each request as "engine path?query". */
    private val requests = CopyOnWriteArrayList<String>()
    @Volatile
    private var status = 200
    /**
     * Port 0 lets the system pick a free port; base is then built from the address actually bound.
     */
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") {
            requests += "${it.requestHeaders.getFirst("X-Engine")} ${it.requestURI}"
            // A length of -1 sends no body. status is volatile because the server thread reads it
            // while the test thread changes it.
            it.sendResponseHeaders(status, -1)
            it.close()
        }
        start()
    }
    private val base = "http://${http.address.hostString}:${http.address.port}"
    private val manager = ReportManager.getInstance()
    private val store get() = ReportStore.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = manager.init(RuntimeEnvironment.getApplication(), AppConfig.getAppKey(), "")

    @After
    fun tearDown() = http.stop(0)

    /**
     * Polls up to 500 times at 10 ms, about five seconds, without running the main looper.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun impressionAndClickCarryTheWinPriceAndAClickIsTrackedOnce() {
        val ad = AdItem(AdMaterial(null, listOf("$base/click?p=__WIN_PRICE__"), listOf("$base/imp?p=__WIN_PRICE__")), AdImpression("i1"), 150)
        manager.trackImpression(ad, "slot")
        manager.trackClick(ad, "slot")
        manager.trackClick(ad, "slot")
        waitFor("sent") { requests.size >= 2 && store.getPendingEvents().isEmpty() }
        // The extra pause gives a duplicate click request time to arrive, so a count of 2 below
        // shows the second trackClick sent nothing.
        Thread.sleep(200)
        // Each __WIN_PRICE__ is expected to become the app key and the signature of the price 150,
        // joined by '!'. The X-Engine header carries the slot name's hashCode.
        val price = "${AppConfig.getAppKey()}!${AppConfig.sign("150")}"
        val engine = "slot".hashCode()
        assertEquals(setOf("$engine /imp?p=$price", "$engine /click?p=$price"), requests.toSet())
        assertEquals(2, requests.size)
    }

    @Test
    fun aFailedTrackStaysPendingUntilAResendSucceeds() {
        status = 500
        manager.trackImpression(AdItem(AdMaterial(null, null, listOf("$base/imp")), AdImpression("i2"), 0), "slot")
        waitFor("first try") { requests.isNotEmpty() }
        // After the 500 answer, the impression URL stays in the store as exactly one pending
        // event.
        assertEquals("$base/imp", store.getPendingEvents().single().content)
        status = 200
        manager.reportPendingTracks()
        waitFor("resent") { store.getPendingEvents().isEmpty() }
        // The resent request carries ReportConstants.TRACK_KEY as its X-Engine header, not the
        // slot's hash.
        assertTrue(requests.contains("${ReportConstants.TRACK_KEY} /imp"))
    }

    @Test
    fun renderInfoGoesToTheSetAddressAndLeavesTheStore() {
        SpHelper.putString(ReportManager.KEY_RENDER_INFO_URL, "$base/s.gif")
        manager.trackRenderInfo("slot", "i3", RenderInfo(1, 350, -1, -1, -1))
        waitFor("sent") { requests.isNotEmpty() && store.getPendingEvents().isEmpty() }
        assertEquals(listOf("${"slot".hashCode()} /s.gif"), requests)
    }
}
