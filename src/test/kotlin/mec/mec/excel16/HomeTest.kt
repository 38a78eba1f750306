/*
 * Tests MainActivity's home screen: the highlighted cards with their colours and links, and the
 * notification list with its order, saved copy and detail dialog. It also covers live refresh when
 * the database file changes, the end of listening once the screen is destroyed, and what is shown
 * offline from the saved file. The database tests work on a copy of the data, so they can rewrite
 * notifications.json without touching the shared folder.
 */
package mec.mec.excel16

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.islamkhsh.CardSliderViewPager
import mec.mec.excel16.Helpers.ListOfEverything
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun notifications(main: MainActivity) = main.findViewById<RecyclerView>(R.id.notificationsRecyclerview)

    /**
     * Visibility of the text shown when there are no notifications.
     */
    private fun nothingToDisplay(main: MainActivity) = main.findViewById<View>(R.id.nothingToDisplayTextView).visibility

    @Test
    fun highlightedCardsShowEachEventInItsColourAndOpenItsWebsite() {
        val main = mainActivity()
        val slider = main.findViewById<CardSliderViewPager>(R.id.viewPagerCards)
        // Cards are found by their texts, not by position, so the checks don't depend on page
        // order.
        val pages = (0 until slider.childCount).map { slider.getChildAt(it) as ViewGroup }
        val robo = pages.single { texts(it).contains("Robo Wars") }
        val keynote = pages.single { texts(it).contains("Opening Keynote") }

        // Exactly two events are highlighted here, one competition and one talk.
        assertEquals(2, slider.adapter!!.count)
        // The competition card shows its image and about text and is labelled "Competition"; the
        // talk card hides both.
        assertEquals(View.VISIBLE, robo.findViewById<View>(R.id.eventImageView).visibility)
        assertEquals("Competition", robo.findViewById<TextView>(R.id.eventTypeText).text.toString())
        assertEquals("Robots fight for 10000.", robo.findViewById<TextView>(R.id.eventAboutText).text.toString())
        assertEquals(View.GONE, keynote.findViewById<View>(R.id.eventAboutText).visibility)
        assertEquals(View.GONE, keynote.findViewById<View>(R.id.eventImageView).visibility)
        // Card backgrounds are plain ColorDrawables, blue for the competition and red for the
        // talk.
        assertEquals(ContextCompat.getColor(app, R.color.color_blue), (robo.background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(app, R.color.color_red), (keynote.background as ColorDrawable).color)

        // A card tap opens the event's website with ACTION_VIEW.
        keynote.performClick()
        val started = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://festival.example/keynote", started.dataString)
    }

    @Test
    fun notificationsShowNewestFirstAreSavedAndOpenTheirDetail() {
        val main = mainActivity()
        val list = notifications(main)
        // Waits for the rows to be laid out as well as counted, since tap needs a child view at
        // the position.
        idleUntil { list.adapter?.itemCount == 2 && list.childCount == 2 }

        assertEquals(listOf("Venue change", "Welcome"), ListOfEverything.notificationList.map { it.title })
        assertEquals(View.GONE, nothingToDisplay(main))
        // Once loaded, the list is saved to a private file named "notifications".
        assertTrue("notifications" in app.fileList())

        tap(list, 1)  // "Welcome" has no detail
        // The elvis also covers the case where no dialog was ever created.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        tap(list, 0)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Venue change", dialog.findViewById<TextView>(R.id.notificationDialogTitle).text.toString())
        assertEquals("Code Sprint is now in Lab 1. Map", dialog.findViewById<TextView>(R.id.notificationDialogContent).text.toString())
        // The close button dismisses the dialog.
        dialog.findViewById<View>(R.id.bt_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun notificationsRefreshWhenTheDatabaseChanges() {
        val data = sampleDataCopy()
        withData(data) {
            val list = notifications(mainActivity())
            idleUntil { list.adapter?.itemCount == 2 }

            val file = File(data, "db/notifications.json")
            val sample = file.readText()
            // replaceFirst puts a third node, "n3", at the start of the top-level object, so the
            // adapter must grow to three with "Prizes" first.
            file.writeText(sample.replaceFirst("{", """{"n3": {"title": "Prizes", "msg": "m", "detailedMsg": "none", "date": "d", "time": "t"},"""))
            idleUntil { list.adapter?.itemCount == 3 }
            assertEquals("Prizes", ListOfEverything.notificationList[0].title)

            // Back to the sample, and every listener of this run has seen it: none calls back later.
            file.writeText(sample)
            // Gives any pending change time to reach the listeners before the last wait, so none
            // arrives after the test.
            Thread.sleep(1500)
            idleUntil { list.adapter?.itemCount == 2 }
        }
    }

    @Test
    fun aClosedScreenStopsListening() {
        val data = sampleDataCopy()
        withData(data) {
            val controller = Robolectric.buildActivity(MainActivity::class.java, loadOnline()).setup()
            val nothing = controller.get().findViewById<View>(R.id.nothingToDisplayTextView)
            idleUntil { notifications(controller.get()).adapter?.itemCount == 2 }
            // Runs the lifecycle down to destroy, where the screen must stop listening.
            controller.pause().stop().destroy()

            // A node none of whose children is a notification: a listener still there would show "nothing to display".
            File(data, "db/notifications.json").writeText("""{"n1": 5}""")
            // Long enough for a listener that is still attached to get the change; the idle then
            // runs anything it posted.
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            // Still GONE: the destroyed screen's views got no update.
            assertEquals(View.GONE, nothing.visibility)
        }
    }

    @Test
    fun offlineShowsTheSavedCopyOrNothingToDisplay() {
        // The first launch saved the notifications; this offline launch must read that file back.
        val intent = mainIntentThenOffline()
        val main = launch(MainActivity::class.java, intent)
        assertEquals(2, notifications(main).adapter!!.itemCount)
        assertEquals(View.GONE, nothingToDisplay(main))

        ListOfEverything.notificationList.clear()
        // Saves an empty list under the same file name, so the next launch reads zero items and
        // shows the empty text.
        ListOfEverything.saveListObject(app, ListOfEverything.NOTIFICATIONS)
        val empty = launch(MainActivity::class.java, intent)
        assertEquals(0, notifications(empty).adapter!!.itemCount)
        assertEquals(View.VISIBLE, nothingToDisplay(empty))

        // With the file gone there is nothing to read, and the empty text shows again.
        app.deleteFile(ListOfEverything.NOTIFICATIONS)
        assertEquals(View.VISIBLE, nothingToDisplay(launch(MainActivity::class.java, intent)))
    }
}
