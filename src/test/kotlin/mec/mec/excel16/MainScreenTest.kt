/*
 * Checks the main screen: the three tab titles, the floating button hiding on the third page and
 * showing again on the second, and back returning to page 0 before a second back finishes the
 * activity. It also checks that the offline warning dialog closes from its own button, and that
 * each button of the bottom sheet opened by the floating button leads where it should. Where a tap
 * went is read afterwards from the next started intent.
 */
package mec.mec.excel16

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun tabsFabAndBack() {
        val main = mainActivity()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        val fab = main.findViewById<View>(R.id.fab)

        assertEquals(listOf("Home", "Events", "Calendar"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // An ordinary start shows no dialog, unlike the launch in
        // offlineWarningClosesWithItsButton.
        assertNull(ShadowDialog.getLatestDialog())
        pager.currentItem = 2
        // The button's visibility is waited on with idleUntil rather than read right after the
        // page is set.
        idleUntil { fab.visibility != View.VISIBLE }
        pager.currentItem = 1
        idleUntil { fab.visibility == View.VISIBLE }

        // From page 1 the first back only moves the pager to page 0; only back on page 0 finishes
        // the activity.
        main.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun offlineWarningClosesWithItsButton() {
        launch(MainActivity::class.java, mainIntentThenOffline())

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.bt_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backdropButtonsOpenTheirLinksAndContactUs() {
        val main = mainActivity()
        val fab = main.findViewById<View>(R.id.fab)
        val links = mapOf(
            R.id.social_fb_button to "https://www.facebook.com/examplefest/",
            R.id.social_ig_button to "https://www.instagram.com/examplefest/",
            R.id.social_in_button to "https://www.linkedin.com/company/examplefest/",
            R.id.social_twitter_button to "https://www.twitter.com/examplefest/",
            R.id.social_web_button to "https://examplefest.example/#/",
            R.id.directionButtonBottom to "https://maps.app.goo.gl/EXAMPLE_PLACE"
        )
        // The six link buttons plus two with no link. Contact us must start AboutUsActivity and
        // the close button must start nothing. Each round taps the floating button again, since
        // every button must dismiss the sheet.
        for ((button, link) in links + (R.id.contactUsButtonBottom to null) + (R.id.xButtonBottom to null)) {
            fab.performClick()
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            assertTrue(sheet.isShowing)
            sheet.findViewById<View>(button)!!.performClick()
            idleUntil { fab.visibility == View.VISIBLE }

            assertFalse(sheet.isShowing)
            // A button with a link must start an ACTION_VIEW intent whose data is exactly that
            // link.
            val started = nextStarted()
            when (button) {
                R.id.contactUsButtonBottom -> assertEquals(AboutUsActivity::class.java.name, started!!.component!!.className)
                R.id.xButtonBottom -> assertNull(started)
                else -> {
                    assertEquals(Intent.ACTION_VIEW, started!!.action)
                    assertEquals(link, started.dataString)
                }
            }
        }
    }
}
