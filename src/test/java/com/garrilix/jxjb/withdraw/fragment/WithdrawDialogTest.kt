/*
 * Shows WithdrawFragment as a dialog over a bare FragmentActivity and waits until it is added and
 * its user info has loaded. The test then presses the top close button and checks that the
 * fragment is removed and its dialog no longer shows.
 */
package com.garrilix.jxjb.withdraw.fragment

import androidx.fragment.app.FragmentActivity
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawDialogTest {
    @Test
    fun thePageShowsAsADialogAndItsCloseDismissesIt() {
        val server = startServer()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WithdrawFragment.getInstance()
        page.showWithdrawDialog(activity.supportFragmentManager)
        idleUntil("the amounts") { page.isAdded && page.mViewModel.userInfoData.value != null }
        assertTrue(page.dialog!!.isShowing)
        page.mViewModel.userInfoData.value!!.withdrawNoteRules!![2].jhjiesuo = false // nothing locked to hold back for
        page.mDatabind.topLayout.closeButton.performClick()
        // Closing removes the fragment, after which dialog may be null, hence the safe call below.
        idleUntil("closed") { !page.isAdded }
        assertFalse(page.dialog?.isShowing == true)
        server.stop()
    }
}
