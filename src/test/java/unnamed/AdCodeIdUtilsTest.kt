/*
 * Checks how AdCodeIdUtils picks ad slot ids. A stored config value wins; otherwise stored
 * preference flags choose among built-in ids. A config fetched at app start is stored where a
 * freshly loaded copy of the class reads it back. The last test starts the local server, runs
 * AppStartup and idles the main looper until AdConfig holds the fetched config.
 */
package unnamed

import com.garrilix.common.bean.AdIdConfigBean
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdCodeIdUtilsTest {

    @Test
    fun aStoredIdWinsElseTheOldUserFlagPicksTheBuiltInOne() {
        // Saving an empty config leaves no stored reward id, so the built-in ids decide:
        // 102261463, or 102261814 once the old-user flag is set.
        AdCodeIdUtils.saveConfig(AdIdConfigBean())
        assertEquals("102261463", AdCodeIdUtils.getRewardId())
        SpHelper.putBoolean("KEY_IS_OLD_USER", true)
        assertEquals("102261814", AdCodeIdUtils.getRewardId())
        AdCodeIdUtils.saveConfig(AdIdConfigBean(AdIdConfigBean.AidList(reward_id = "9")))
        assertEquals("9", AdCodeIdUtils.getRewardId())
        // The full-screen id stays built-in after a reward id of 9 is stored, so that stored value
        // reaches the reward slot only.
        assertEquals("102261461", AdCodeIdUtils.getFullScreenAdId())
    }

    @Test
    fun theToolSwitchOverridesTheOldUserChoice() {
        assertEquals("888084659", AdCodeIdUtils.getToolAdId())
        // With KEY_TO_MAIN_ACTIVITY set to 0, the tool id moves from 888084659 to 888084657; the
        // old-user flag then moves it to 888084658.
        SpHelper.putInt("KEY_TO_MAIN_ACTIVITY", 0)
        assertEquals("888084657", AdCodeIdUtils.getToolAdId())
        SpHelper.putBoolean("KEY_IS_OLD_USER", true)
        assertEquals("888084658", AdCodeIdUtils.getToolAdId())
    }

    @Test
    fun theStartFetchesTheConfigAndTheIdsOutliveARestart() {
        val server = startServer()
        try {
            // Clearing appConfig first makes the wait below end only once the start-up fetch has
            // filled it in.
            AdConfig.appConfig = null
            AppStartup.start(RuntimeEnvironment.getApplication())
            idleUntil("config") { AdConfig.appConfig != null }
            assertEquals(3, AdConfig.appConfig?.auto_jump_time)
            assertEquals("103000004", AdCodeIdUtils.getRewardId())
            assertEquals("103000004", restarted().getMethod("getRewardId").invoke(null))
        } finally {
            server.stop()
        }
    }

    /** AdCodeIdUtils loaded afresh, as in a new process: its static loader reads the stored config. */
    private fun restarted(): Class<*> {
        val name = AdCodeIdUtils::class.java.name
        val bytes = javaClass.classLoader!!.getResourceAsStream(name.replace('.', '/') + ".class")!!.readBytes()
        // The child loader defines AdCodeIdUtils itself from the class bytes instead of asking the
        // parent, so the class's static initialiser runs again. findLoadedClass stops a second
        // definition, which would throw. Every other class still comes from the parent, so the
        // stored preferences are shared.
        return object : ClassLoader(javaClass.classLoader) {
            override fun loadClass(n: String, resolve: Boolean): Class<*> =
                if (n == name) findLoadedClass(n) ?: defineClass(n, bytes, 0, bytes.size) else super.loadClass(n, resolve)
        }.loadClass(name)
    }
}
