/*
 * Tests NoInternetActivity's start-up choice and the push setup. On a first run it registers for
 * push and moves on only with a network, keeping is_first_time true until then; on later runs it
 * goes to EntryActivity even offline. The last test checks that the messaging service is declared
 * for the MESSAGING_EVENT action and that it takes an empty message without throwing.
 */
package mec.mec.excel16

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.pusher.pushnotifications.PushNotifications
import mec.mec.excel16.Helpers.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * The preferences file in which the app keeps is_first_time.
     */
    private val settings get() = app.getSharedPreferences("MyPrefsFile", 0)

    @Test
    fun firstRunOnlineRegistersPushAndOpensEntry() {
        val activity = launch(NoInternetActivity::class.java)

        assertEquals("YOUR_PUSHER_INSTANCE_ID", PushNotifications.instanceId)
        assertTrue("excel" in PushNotifications.deviceInterests)
        // The first-run flag is cleared once the device has registered.
        assertFalse(settings.getBoolean("is_first_time", true))
        assertEquals(EntryActivity::class.java.name, nextStarted()!!.component!!.className)
        // The screen finishes itself after starting EntryActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstRunOfflineStaysUntilRetryFindsNetworkAndRegistersPush() {
        // Emptied first, so the final check shows this run added "excel".
        PushNotifications.deviceInterests.clear()
        setOnline(false)
        val activity = launch(NoInternetActivity::class.java)
        val retry = activity.window.decorView.byText("Retry")

        assertNull(nextStarted())
        retry.performClick()
        // Retry while offline starts nothing and leaves the flag set.
        assertNull(nextStarted())
        assertTrue(settings.getBoolean("is_first_time", false))

        setOnline(true)
        retry.performClick()
        assertEquals(EntryActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(settings.getBoolean("is_first_time", true))
        assertTrue("excel" in PushNotifications.deviceInterests)
    }

    @Test
    fun laterRunGoesStraightToEntryEvenOffline() {
        // commit writes at once, so the launch below already sees the flag.
        settings.edit().putBoolean("is_first_time", false).commit()
        setOnline(false)
        launch(NoInternetActivity::class.java)

        assertEquals(EntryActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun pushServiceIsDeclaredAndHandlesAMessage() {
        val filter = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val services = app.packageManager.queryIntentServices(filter, 0)
        // single fails unless exactly one service in the package takes the action.
        assertEquals(MyFirebaseMessagingService::class.java.name, services.single().serviceInfo.name)

        // The service is built through its lifecycle, and an empty message must not throw.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle()))
    }
}
