/*
 * Checks the calendar page's day timelines. The day fragments are looked up in the fragment
 * manager by the tags "1" to "3" and switched with the bottom navigation, so only the picked day
 * is visible. Each day's rows are read as texts from its RecyclerView. A card's colour is taken
 * from the second gradient colour of its background, and tapping a row starts an event screen, a
 * competition screen or nothing, depending on its category. A recreated activity must hold exactly
 * three day fragments and show the day that was chosen before.
 */
package mec.mec.excel16

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.ui.main.Calendar.DayOneFragment
import mec.mec.excel16.ui.main.Events.CompetitionActivity
import mec.mec.excel16.ui.main.Events.EventActivity
import mec.mec.excel16.ui.main.Home.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineTest {

    /**
     * The !! makes a missing tag fail at once, so the calendar page must already be shown.
     */
    private fun day(main: MainActivity, tag: String) =
        main.supportFragmentManager.findFragmentByTag(tag)!!

    private fun rows(main: MainActivity, tag: String) =
        day(main, tag).requireView().findViewById<RecyclerView>(R.id.timelineRecyclerview)

    /**
     * Takes colour index 1 of the card's gradient. findViewByPosition gives null for a row that is
     * not laid out yet, so callers first wait until the list holds its rows.
     */
    private fun colour(list: RecyclerView, position: Int) =
        (list.layoutManager!!.findViewByPosition(position)!!.findViewById<android.view.View>(R.id.timelineCard).background as GradientDrawable).colors!![1]

    @Test
    fun daysSwitchFromTheBottomNavigation() {
        val main = mainActivity()
        // Page 2 is the Calendar tab; day one is the visible day after it opens.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        idleUntil { main.supportFragmentManager.findFragmentByTag("1")?.isVisible == true }

        assertFalse(day(main, "2").isVisible)
        // take(3) keeps the first row's name, place and time.
        assertEquals(listOf("Opening Keynote", "Main Hall", "09:00"), texts(rows(main, "1")).take(3))
        main.findViewById<BottomNavigationView>(R.id.navigationBottomTimeline).selectedItemId = R.id.dayThree
        idleUntil { day(main, "3").isVisible }

        assertFalse(day(main, "1").isVisible)
        // Day three has exactly two rows, so six texts.
        assertEquals(listOf("Robo Wars", "Arena", "09:00", "Music Night", "Open Stage", "19:00"), texts(rows(main, "3")))
    }

    @Test
    fun categoriesPickTheScreenAndTheColour() {
        val main = mainActivity()
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        // Waits for all three rows of day one, since both colour and tap need each row's view by
        // position.
        idleUntil { day(main, "1").isVisible && rows(main, "1").childCount == 3 }
        val dayOne = rows(main, "1")

        // Row 0 is gray and opens EventActivity, row 1 is blue and opens CompetitionActivity, and
        // row 2 is dark_9 and opens nothing.
        assertEquals(ContextCompat.getColor(app, R.color.color_gray), colour(dayOne, 0))
        assertEquals(ContextCompat.getColor(app, R.color.color_blue), colour(dayOne, 1))
        assertEquals(ContextCompat.getColor(app, R.color.dark_9), colour(dayOne, 2))

        tap(dayOne, 0)
        val event = nextStarted()!!
        assertEquals(EventActivity::class.java.name, event.component!!.className)
        // The tapped row's item travels as the Serializable extra "item"; its codename ties it to
        // that row.
        assertEquals("keynote", (event.getSerializableExtra("item") as Event).codename)
        tap(dayOne, 1)
        val competition = nextStarted()!!
        assertEquals(CompetitionActivity::class.java.name, competition.component!!.className)
        assertEquals("codesprint", (competition.getSerializableExtra("item") as Competition).codename)
        tap(dayOne, 2)
        assertNull(nextStarted())
    }

    @Test
    fun aRecreatedScreenKeepsItsThreeDaysAndTheChosenOne() {
        // Built through a controller so that recreate() can be called later, unlike
        // mainActivity().
        val controller = Robolectric.buildActivity(MainActivity::class.java, loadOnline()).setup()
        controller.get().findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        controller.get().findViewById<BottomNavigationView>(R.id.navigationBottomTimeline).selectedItemId = R.id.dayTwo
        idleUntil { day(controller.get(), "2").isVisible }

        val main = controller.recreate().get()
        idleUntil { day(main, "2").isVisible && rows(main, "2").childCount == 2 }
        // Exactly three DayOneFragment instances, tagged "3", "2", "1", show that recreation
        // restored the days instead of adding a second set.
        val days = main.supportFragmentManager.fragments.filterIsInstance<DayOneFragment>()
        assertEquals(listOf("3", "2", "1"), days.map { it.tag })
        assertEquals(listOf("2"), days.filter { it.isVisible }.map { it.tag })
        assertEquals(ListOfEverything.dayTwoList[0].name, texts(rows(main, "2"))[0])

        main.findViewById<BottomNavigationView>(R.id.navigationBottomTimeline).selectedItemId = R.id.dayThree
        idleUntil { day(main, "3").isVisible }
        // days was collected before the switch, so the same restored instances must follow the new
        // choice.
        assertEquals(listOf("3"), days.filter { it.isVisible }.map { it.tag })
    }
}
