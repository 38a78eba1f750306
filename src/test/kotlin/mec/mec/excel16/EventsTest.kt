/*
 * Tests the category lists and the competition and event screens against the data EntryActivity
 * loads online. It covers which type each home card passes on, which title, names and adapter each
 * type gets, and where a grid tap leads. It also checks what the event screen shows and dials, and
 * that the competition screen's four tabs come back after recreation. Most tests call loadOnline
 * first, because the lists in ListOfEverything are filled only by that load.
 */
package mec.mec.excel16

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.ui.main.Events.CompetitionActivity
import mec.mec.excel16.ui.main.Events.CompetitionsListAdapter
import mec.mec.excel16.ui.main.Events.EventActivity
import mec.mec.excel16.ui.main.Events.EventListActivity
import mec.mec.excel16.ui.main.Events.EventsListAdapter
import mec.mec.excel16.ui.main.Home.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * The "type" extra picks both the screen title and the list shown.
     */
    private fun list(type: String) =
        launch(EventListActivity::class.java, Intent(app, EventListActivity::class.java).putExtra("type", type))

    private fun grid(activity: EventListActivity) = activity.findViewById<RecyclerView>(R.id.eventListRecyclerview)

    /**
     * Checks that the next started intent is ACTION_DIAL with a tel: URI for number; reading it
     * also consumes it.
     */
    private fun assertDials(number: String) {
        val dial = nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:$number", dial.dataString)
    }

    @Test
    fun categoryCardsOpenTheirLists() {
        val main = mainActivity()
        // Maps each home card's view id to the type extra it must pass.
        val cards = mapOf(
            R.id.csTechNav to "Computer Science", R.id.genTechNav to "Gen-Tech", R.id.nonTechNav to "Non-Tech",
            R.id.talkNav to "Talk", R.id.roboticsNav to "Robotics", R.id.workshopNav to "Workshop", R.id.eventsNav to "Event"
        )
        // Each click's intent is taken at once, so one card's intent is never read as the next
        // card's.
        for ((card, type) in cards) {
            main.findViewById<View>(card).performClick()
            val started = nextStarted()!!
            assertEquals(EventListActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getStringExtra("type"))
        }
    }

    @Test
    fun eachTypeListsItsCategoryUnderItsTitle() {
        loadOnline()
        // Type, then expected title and names in grid order; the title can differ from the type,
        // as "Gen-Tech" shows "General Tech".
        val expected = mapOf(
            "Computer Science" to ("Computer Science" to listOf("Code Sprint")),
            "Gen-Tech" to ("General Tech" to listOf("Circuit Design")),
            "Non-Tech" to ("Non Tech" to listOf("Treasure Hunt")),
            "Robotics" to ("Robotics" to listOf("Robo Wars")),
            "Talk" to ("Talks" to listOf("Opening Keynote", "Founders Panel")),
            "Workshop" to ("Workshops" to listOf("Android Workshop")),
            "Event" to ("Events" to listOf("Music Night"))
        )
        for ((type, titleAndNames) in expected) {
            val activity = list(type)
            val grid = grid(activity)
            assertEquals(titleAndNames.first, activity.findViewById<TextView>(R.id.eventCategoryName).text.toString())
            assertEquals(titleAndNames.second, texts(grid))
            // Only the types among the first four names of listNameArray get
            // CompetitionsListAdapter; any other type gets a different adapter.
            assertTrue(grid.adapter is CompetitionsListAdapter == (type in ListOfEverything.listNameArray.take(4)))
        }
        // An unknown type still builds a grid, just with no items.
        assertEquals(0, grid(list("Quiz")).adapter!!.itemCount)
    }

    @Test
    fun gridTapsOpenTheCompetitionOrTheEvent() {
        loadOnline()
        // Robotics holds only Robo Wars, so position 0 opens CompetitionActivity with that
        // Competition in "item".
        tap(grid(list("Robotics")), 0)
        val competition = nextStarted()!!
        assertEquals(CompetitionActivity::class.java.name, competition.component!!.className)
        assertEquals("robowars", (competition.getSerializableExtra("item") as Competition).codename)

        // Position 1 of the Talk list is the second talk, codename "panel", and events open
        // EventActivity.
        tap(grid(list("Talk")), 1)
        val event = nextStarted()!!
        assertEquals(EventActivity::class.java.name, event.component!!.className)
        assertEquals("panel", (event.getSerializableExtra("item") as Event).codename)
    }

    @Test
    fun eventScreenShowsTheEventItsLinkAndContacts() {
        loadOnline()
        val keynote = ListOfEverything.talksList[0]
        // The Event goes in serialized under "item", as the grid tap sends it.
        val activity = launch(EventActivity::class.java, Intent(app, EventActivity::class.java).putExtra("item", keynote))

        assertEquals("Opening Keynote", activity.findViewById<TextView>(R.id.mEventTitleTextView).text.toString())
        assertEquals("Keynote on the future of computing.", activity.findViewById<TextView>(R.id.mEventInfoTextView).text.toString())
        val learnMore = activity.findViewById<Button>(R.id.mLearnMoreButton)
        // The button shows the event's button name.
        assertEquals("Register", learnMore.text.toString())
        learnMore.performClick()
        assertEquals("https://festival.example/register/keynote", nextStarted()!!.dataString)

        val contacts = activity.findViewById<RecyclerView>(R.id.recyclerviewEventContact)
        // A contact row shows name, designation and number, in that order.
        assertEquals(listOf("Ravi", "Talks Lead", "5550101"), texts(contacts))
        tap(contacts, 0)
        assertDials("5550101")

        activity.findViewById<View>(R.id.fabEventPage).performClick()
        assertTrue(activity.isFinishing)

        // The second talk has no button and no contacts, so both the button and the contact
        // heading are hidden.
        val panel = launch(EventActivity::class.java, Intent(app, EventActivity::class.java).putExtra("item", ListOfEverything.talksList[1]))
        assertEquals(View.GONE, panel.findViewById<View>(R.id.mLearnMoreButton).visibility)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.mEventContactHead).visibility)
    }

    @Test
    fun competitionScreenFillsItsFourTabsAgainWhenRecreated() {
        loadOnline()
        val codeSprint = ListOfEverything.csTechList[0]
        // The controller is kept so the same activity can be recreated at the end.
        val controller = Robolectric.buildActivity(CompetitionActivity::class.java, Intent(app, CompetitionActivity::class.java).putExtra("item", codeSprint)).setup()
        val activity = controller.get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)

        assertEquals("Code Sprint", activity.findViewById<TextView>(R.id.mEventTitleTextView).text.toString())
        assertEquals(listOf("About", "Format", "Rules", "Contact"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first child is the About page: venue, date, time and about text.
        assertEquals(listOf("Lab 1", "2016-10-07", "10:00", "A timed programming contest."), texts(pager.getChildAt(0)))
        // Selecting the last tab and waiting until the pager holds four children lets every page
        // be read.
        pager.currentItem = 3
        idleUntil { pager.childCount == 4 }
        // Pages are looked up in this list rather than by index, so the checks don't depend on the
        // children's order.
        val pages = (0 until pager.childCount).map { texts(pager.getChildAt(it)) }
        assertTrue(listOf("Two rounds: online, then onsite.") in pages)
        assertTrue(listOf("Teams of two. Full rules") in pages)
        assertTrue(listOf("Nikhil", "Coordinator", "5550104") in pages)

        val contacts = activity.findViewById<RecyclerView>(R.id.eventContactRecyclerView)
        tap(contacts, 0)
        assertDials("5550104")

        // recreate destroys and rebuilds the activity; the new pager must rebuild the same four
        // pages from their saved fragments.
        val again = controller.recreate().get().findViewById<ViewPager>(R.id.view_pager)
        idleUntil { again.childCount == 4 }
        // Compared as sets for the same reason the pages were searched above.
        assertEquals(pages.toSet(), (0 until again.childCount).map { texts(again.getChildAt(it)) }.toSet())
    }
}
