/*
 * Keeps the app's events, competitions, highlighted events, notifications and three days of
 * schedules in shared mutable lists held in a companion object, and moves them to and from private
 * app files with Java object serialization. Each file is named by one of the string constants, and
 * saveListObject uses that same name to pick the list to write. The load functions read a whole
 * list back and replace the matching list's contents in place. The sort functions then split the
 * full event and competition lists into per-type and per-category lists, so they must run after
 * the full lists are loaded.
 */
package mec.mec.excel16.Helpers

import android.content.Context
import android.util.Log
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import mec.mec.excel16.ui.main.Home.Event

class ListOfEverything {
    companion object {

        //===================================string storage for files===================================
        val GEN_TECH = "Gen-Tech"
        val NON_TECH = "Non-Tech"
        val ROBOTICS = "Robotics"
        val CS_TECH = "Computer Science"
        val WORKSHOP = "Workshop"
        val EVENT = "Event"
        val TALK = "Talk"
        val HIGHLIGHTED = "highlighted_event"
        val COMPETITION = "competition"
        val ALL_COMPETITION = "all_competition"
        val ALL_EVENT ="all_event"
        val NOTIFICATIONS="notifications"
        val DAY_1_SCHEDULE="day_1_schedule"
        val DAY_2_SCHEDULE="day_2_schedule"
        val DAY_3_SCHEDULE="day_3_schedule"
        /**
         * Schedule file names in day order, matching dayOneList, dayTwoList and dayThreeList.
         */
        val schedule_arr = arrayOf(DAY_1_SCHEDULE, DAY_2_SCHEDULE, DAY_3_SCHEDULE)
        /**
         * Ten list names; NOTIFICATIONS and the three schedule names are not among them.
         */
        val listNameArray = arrayOf(
            GEN_TECH,
            NON_TECH,
            ROBOTICS,
            CS_TECH,
            WORKSHOP,
            EVENT,
            TALK,
            HIGHLIGHTED,
            ALL_COMPETITION,
            ALL_EVENT
        )

        //===================================Array Lists for every object===================================
        var eventList = arrayListOf<Event>()
        var competitionList = arrayListOf<Competition>()
        var highlightedEventList = arrayListOf<HighlightedEvent>()
        var notificationList = arrayListOf<Notification>()
        var dayOneList = arrayListOf<Schedule>()
        var dayTwoList = arrayListOf<Schedule>()
        var dayThreeList = arrayListOf<Schedule>()

        /**
         * These derived lists are filled only by sortCompetitions and sortEvents, from
         * competitionList and eventList.
         */
        var genTechList = arrayListOf<Competition>()
        var csTechList = arrayListOf<Competition>()
        var nonTechList = arrayListOf<Competition>()
        var roboticsList = arrayListOf<Competition>()


        var talksList = arrayListOf<Event>()
        var workshopsList = arrayListOf<Event>()
        var realEventsList = arrayListOf<Event>()


        fun clearAllLists() {
            eventList.clear()
            competitionList.clear()
            highlightedEventList.clear()
            notificationList.clear()
            dayOneList.clear()
            dayTwoList.clear()
            dayThreeList.clear()
            genTechList.clear()
            csTechList.clear()
            nonTechList.clear()
            roboticsList.clear()
            talksList.clear()
            workshopsList.clear()
            realEventsList.clear()
        }
        /**
         * Serializes the list named by type into a private file of the same name, overwriting any
         * earlier file; context must not be null or the !! throws.
         */
        fun saveListObject(context: Context?, type: String) {
            val fos = context!!.openFileOutput(type, Context.MODE_PRIVATE)
            val os = ObjectOutputStream(fos)
            // String equality chooses the list; a type that matches no branch still leaves the
            // file created and holding only the object stream header.
            if (type == GEN_TECH)
                os.writeObject(genTechList)
            else if (type == NON_TECH)
                os.writeObject(nonTechList)
            else if (type == ROBOTICS)
                os.writeObject(roboticsList)
            else if (type == CS_TECH)
                os.writeObject(csTechList)
            else if (type == WORKSHOP)
                os.writeObject(workshopsList)
            else if (type == EVENT)
                os.writeObject(realEventsList)
            else if (type == TALK)
                os.writeObject(talksList)
            else if(type==HIGHLIGHTED)
                os.writeObject(highlightedEventList)
            else if(type==ALL_EVENT)
                os.writeObject(eventList)
            else if(type==ALL_COMPETITION)
                os.writeObject(competitionList)
            else if(type==NOTIFICATIONS)
                os.writeObject(notificationList)
            else if(type==DAY_1_SCHEDULE)
                os.writeObject(dayOneList)
            else if(type==DAY_2_SCHEDULE)
                os.writeObject(dayTwoList)
            else if(type==DAY_3_SCHEDULE)
                os.writeObject(dayThreeList)
            // Closing the object stream flushes buffered data before the file stream is closed.
            os.close()
            fos.close()
        }

        /**
         * Reads the three schedule files in day order; a missing or unreadable file throws, and
         * any day lists already replaced stay replaced.
         */
        fun loadSchedules(context: Context?){
            Log.d("loadSchedules", "started")
            var fos = context!!.openFileInput(DAY_1_SCHEDULE)
            var os = ObjectInputStream(fos)
            // This cast does not check the element type, so only an object that is not an
            // ArrayList fails here.
            var list = os.readObject() as ArrayList<Schedule>
            os.close()
            fos.close()
            dayOneList.clear()
            dayOneList.addAll(list)
            list.clear()

            var fos1=context.openFileInput(DAY_2_SCHEDULE)
            var os1=ObjectInputStream(fos1)
            var lis1=os1.readObject() as   ArrayList<Schedule>
            os1.close()
            fos1.close()
            dayTwoList.clear()
            dayTwoList.addAll(lis1)
            lis1.clear()

            var fos2=context.openFileInput(DAY_3_SCHEDULE)
            var os2=ObjectInputStream(fos2)
            var lis2=os2.readObject() as   ArrayList<Schedule>
            os2.close()
            fos2.close()
            dayThreeList.clear()
            dayThreeList.addAll(lis2)
        }

        /**
         * Each loader below reads one file written by saveListObject and throws if the file is
         * missing or holds an object that is not an ArrayList.
         */
        fun loadNotificationObject(context: Context?) {
            val fos = context!!.openFileInput(NOTIFICATIONS)
            val os = ObjectInputStream(fos)
            val list = os.readObject() as ArrayList<Notification>
            os.close()
            fos.close()
            notificationList.clear()
            notificationList.addAll(list)
        }
        fun loadHighLightedEventObject(context: Context?) {
            val fos = context!!.openFileInput(HIGHLIGHTED)
            val os = ObjectInputStream(fos)
            val list = os.readObject() as ArrayList<HighlightedEvent>
            os.close()
            fos.close()
            highlightedEventList.clear()
            highlightedEventList.addAll(list)
        }
        fun loadAllEventsObject(context: Context?) {
            val fos = context!!.openFileInput(ALL_EVENT)
            val os = ObjectInputStream(fos)
            val list = os.readObject() as ArrayList<Event>
            os.close()
            fos.close()
            eventList.clear()
            eventList.addAll(list)
        }
        fun loadAllCompetitionsObject(context: Context?) {
            val fos = context!!.openFileInput(ALL_COMPETITION)
            val os = ObjectInputStream(fos)
            val list = os.readObject() as ArrayList<Competition>
            os.close()
            fos.close()
            competitionList.clear()
            competitionList.addAll(list)
        }
        /**
         * Rebuilds talksList, realEventsList and workshopsList from eventList; events whose type
         * matches none of the three are left out of every sub-list.
         */
        fun sortEvents() {

            talksList.clear()
            realEventsList.clear()
            workshopsList.clear()

            eventList.forEach {
                val temp=it.type
                // Talks accept both TALK and the plural spelling; the comparisons are
                // case-sensitive, so a type of "talk" or "workshop" is dropped.
                if(temp==TALK||temp=="Talks")
                    talksList.add(it)
                else

                    if(temp==EVENT)
                        realEventsList.add(it)
                    else
                    if(temp== WORKSHOP)
                        workshopsList.add(it)

            }

        }

        /**
         * Rebuilds the four category lists from competitionList; call it after
         * loadAllCompetitionsObject so that the source list is filled.
         */
        fun sortCompetitions() {
            csTechList.clear()
            genTechList.clear()
            nonTechList.clear()
            roboticsList.clear()
            competitionList.forEach {
                val temp = it.category
                if (temp == CS_TECH)
                    csTechList.add(it)
                else if (temp == GEN_TECH)
                    genTechList.add(it)
                else if (temp == NON_TECH)
                    nonTechList.add(it)
                else if (temp == ROBOTICS)
                    roboticsList.add(it)
                else{
                    // An entry with an unmatched category, for example "Robotic", is only logged
                    // and stays only in competitionList.
                    Log.d("Uncategorised entry","${it.category}")
                }
            }
        }


    }
}
