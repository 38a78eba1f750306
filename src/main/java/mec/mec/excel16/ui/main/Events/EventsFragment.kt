/*
 * Shows the events landing page and turns each of its seven category cards into a shortcut to
 * EventListActivity. Every card starts the same activity and differs only in the ListOfEverything
 * constant sent under the "type" extra, which EventListActivity matches to pick the list and
 * header. No state is kept, and the listeners are attached again each time the view is created.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.R

class EventsFragment : Fragment() {

    /**
     * Only defers to Fragment; all setup happens in onCreateView because the listeners need the
     * inflated cards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_events, container, false)

        val csTechNav: CardView = view.findViewById(R.id.csTechNav)
        val genTechNav: CardView = view.findViewById(R.id.genTechNav)
        val nonTechNav: CardView = view.findViewById(R.id.nonTechNav)
        val talkNav: CardView = view.findViewById(R.id.talkNav)
        val roboticsNav: CardView = view.findViewById(R.id.roboticsNav)
        val workshopNav: CardView = view.findViewById(R.id.workshopNav)
        // This card sends EVENT, which EventListActivity maps to realEventsList under the "Events"
        // header.
        val eventNav: CardView = view.findViewById(R.id.eventsNav)

        csTechNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.CS_TECH)
            startActivity(intent)
        }

        genTechNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.GEN_TECH)
            startActivity(intent)
        }

        nonTechNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.NON_TECH)
            startActivity(intent)
        }

        // The talk, workshop and event cards send constants that EventListActivity treats as Event
        // lists, opened with EventActivity; the other four cards lead to CompetitionActivity.
        talkNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.TALK)
            startActivity(intent)
        }

        roboticsNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.ROBOTICS)
            startActivity(intent)
        }

        workshopNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.WORKSHOP)
            startActivity(intent)
        }

        eventNav.setOnClickListener {
            val intent = Intent(activity, EventListActivity::class.java)
            intent.putExtra("type", ListOfEverything.EVENT)
            startActivity(intent)
        }

        return view

    }

}
