/*
 * Tests EntryActivity's load. Online, it fills every list in ListOfEverything, sorts the items
 * into categories, days and highlights, saves each list to a private file and opens MainActivity.
 * Failed, malformed or partial responses still reach MainActivity and leave the earlier saved
 * files alone. Offline, it reads the saved files back and sorts them again. The progress test
 * points the database URL at an address nothing answers, to show that a cancelled read still adds
 * its quarter.
 */
package mec.mec.excel16

import android.content.Intent
import android.widget.ProgressBar
import mec.mec.excel16.Helpers.ListOfEverything
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import server.FestivalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoadTest {

    @Test
    fun onlineLoadFillsSortsAndSavesEveryListThenOpensMain() {
        // Starts the server and waits until MainActivity is started.
        loadOnline()

        assertEquals(listOf("Opening Keynote", "Founders Panel"), ListOfEverything.talksList.map { it.name })
        assertEquals(listOf("Android Workshop"), ListOfEverything.workshopsList.map { it.name })
        assertEquals(listOf("Music Night"), ListOfEverything.realEventsList.map { it.name })
        assertEquals(listOf("Code Sprint"), ListOfEverything.csTechList.map { it.name })
        assertEquals(listOf("Circuit Design"), ListOfEverything.genTechList.map { it.name })
        assertEquals(listOf("Treasure Hunt"), ListOfEverything.nonTechList.map { it.name })
        assertEquals(listOf("Robo Wars"), ListOfEverything.roboticsList.map { it.name })
        // The schedule is split by day into three lists.
        assertEquals(listOf(3, 2, 2), listOf(ListOfEverything.dayOneList.size, ListOfEverything.dayTwoList.size, ListOfEverything.dayThreeList.size))
        // Highlighted events keep this order: the competition before the talk.
        assertEquals(listOf("Robo Wars", "Opening Keynote"), ListOfEverything.highlightedEventList.map { it.name })
        val saved = app.fileList().toSet()
        // Every list and every schedule list is saved under its own name; the name is the
        // assertion message, so a failure names the missing file.
        for (name in ListOfEverything.listNameArray + ListOfEverything.schedule_arr) assertTrue(name, name in saved)
    }

    @Test
    fun progressGrowsByAQuarterPerLoaderAndACancelledReadCountsToo() {
        FestivalServer.start()
        // No server listens on port 9: every read of the database fails.
        withProperty("firebase.database.url", "https://localhost:9/db") {
            // setup drives the activity to resumed, which starts the loaders.
            val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
            val progress = entry.findViewById<ProgressBar>(R.id.progressBar)
            var started: Intent? = null
            idleUntil { nextStarted()?.also { started = it } != null }

            // The highlighted events' read failed: onCancelled ran and still brought the fourth quarter.
            val logs = ShadowLog.getLogsForTag("Firebase")
            assertTrue(logs.isNotEmpty() && logs.all { it.msg == "loadPost:onCancelled" })
            // Four loaders each add 25, so the bar reaches 100 even with the failed read.
            assertEquals(100, progress.progress)
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            assertEquals(0, EntryActivity.counter)
        }
    }

    @Test
    fun failedOrMalformedResponsesStillOpenMainAndKeepTheSavedCopies() {
        loadOnline()
        // Byte copies of each list saved by a good load, to compare after the bad one.
        val saved = ListOfEverything.listNameArray.map { app.openFileInput(it).readBytes().toList() }
        val data = sampleDataCopy()
        // Events get an item lacking most fields, competitions lose their file so the request
        // fails, and the schedule gets an object where an array is parsed.
        File(data, "api/events.json").writeText("""[{"name": "Quiz"}]""")
        File(data, "api/competitions.json").delete()
        File(data, "api/schedule.json").writeText("{}")

        withData(data) { entryToMain() }
        // The files are unchanged byte for byte, so the failed loads wrote nothing over them.
        assertEquals(saved, ListOfEverything.listNameArray.map { app.openFileInput(it).readBytes().toList() })
    }

    @Test
    fun offlineLoadReadsTheSavedListsBackAndSortsThem() {
        loadOnline()
        // The in-memory lists are emptied, so whatever shows up next comes from the files.
        ListOfEverything.clearAllLists()
        setOnline(false)

        entryToMain()
        // The sorted lists are rebuilt from the read-back data, not just the full event list.
        assertEquals(4, ListOfEverything.eventList.size)
        assertEquals(2, ListOfEverything.talksList.size)
        assertEquals(listOf("Robo Wars"), ListOfEverything.roboticsList.map { it.name })
        assertEquals(3, ListOfEverything.dayOneList.size)
        assertEquals(listOf("Robo Wars", "Opening Keynote"), ListOfEverything.highlightedEventList.map { it.name })
        // Nested contact persons survive the save and the read back.
        assertEquals("5550101", ListOfEverything.talksList[0].contactPersons[0].ph_no)

        // A list an online load never saved stays empty; the others still load.
        app.deleteFile(ListOfEverything.HIGHLIGHTED)
        entryToMain()
        assertEquals(4, ListOfEverything.eventList.size)
        assertTrue(ListOfEverything.highlightedEventList.isEmpty())
    }

    @Test
    fun parsersTakeMissingOptionalFieldsAndSortersDropUnknownKinds() {
        val data = sampleDataCopy()
        // Quiz has no buttons and a contact without contributor; Expo has a type no list takes and
        // two buttons.
        File(data, "api/events.json").writeText("""[
            {"name": "Quiz", "codename": "quiz", "img": "q.png", "description": "d", "info": "i", "type": "Talks",
             "website": "w", "created_at": "c", "buttons": [], "contributor": {"first_name": "f", "email": "e"},
             "contact_numbers": [{"id": 7, "name": "N", "designation": "D", "phone_number": "1", "created_at": "c"}]},
            {"name": "Expo", "codename": "expo", "img": "e.png", "description": "d", "info": "i", "type": "Exhibition",
             "website": "w", "created_at": "c", "buttons": [{"name": "Go", "link": "l"}, {"name": "Other", "link": "m"}],
             "contributor": {"first_name": "f", "email": "e"},
             "contact_numbers": [{"id": 8, "name": "N", "designation": "D", "phone_number": "2", "created_at": "c", "contributor": true}]}]""")
        // A category matching no competition list, and a contributor given as a string.
        File(data, "api/competitions.json").writeText("""[
            {"id": 9, "name": "Chess", "codename": "chess", "img": "c.png", "venue": "v", "date": "d", "time": "t",
             "format": "f", "rules": "r", "active": true, "category": "Gaming", "about": "a", "prize": "p",
             "buttons": [], "contributor": {"first_name": "f", "email": "e"},
             "contact_numbers": [{"id": 10, "name": "N", "designation": "D", "phone_number": "3", "created_at": "c", "contributor": "yes"}]}]""")
        // One item has no codename and falls on day 2; the other falls on day 4, outside the three
        // day lists.
        File(data, "api/schedule.json").writeText("""[
            {"name": "Lunch", "img": "null", "venue": "Mess", "category": "Break", "date": "d", "time": "t", "day": 2},
            {"name": "Late", "codename": "late", "img": "null", "venue": "v", "category": "Talk", "date": "d", "time": "t", "day": 4}]""")

        withData(data) { loadOnline() }

        assertEquals(listOf("Quiz"), ListOfEverything.talksList.map { it.name })
        // No buttons gives an empty button_name, and a missing contributor reads as null.
        assertEquals("", ListOfEverything.talksList[0].button_name)
        assertNull(ListOfEverything.talksList[0].contactPersons[0].contributor)
        // With two buttons the first gives the name; Expo stays in eventList though no type list
        // takes it.
        assertEquals("Go", ListOfEverything.eventList[1].button_name)
        assertEquals(true, ListOfEverything.eventList[1].contactPersons[0].contributor)
        assertTrue(ListOfEverything.realEventsList.isEmpty() && ListOfEverything.workshopsList.isEmpty())
        assertEquals(1, ListOfEverything.competitionList.size)
        // A non-boolean contributor reads as null.
        assertNull(ListOfEverything.competitionList[0].contactPersons[0].contributor)
        assertTrue(ListOfEverything.csTechList.isEmpty() && ListOfEverything.genTechList.isEmpty() &&
            ListOfEverything.nonTechList.isEmpty() && ListOfEverything.roboticsList.isEmpty())
        // A missing codename reads as an empty string, and the day-4 item lands in none of the day
        // lists.
        assertEquals("", ListOfEverything.dayTwoList.single().codename)
        assertTrue(ListOfEverything.dayOneList.isEmpty() && ListOfEverything.dayThreeList.isEmpty())
    }
}
