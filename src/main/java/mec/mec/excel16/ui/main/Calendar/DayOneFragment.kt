/*
 * Shows one day's schedule as a vertical timeline list and opens a detail screen when a row is
 * tapped. The day is written into the arguments when the fragment is constructed and read back in
 * onCreate, so onCreateView and the tap handler both see the restored value. A tap takes the
 * Schedule at the tapped position from that day's list, sorts its category into a competition or
 * an event, finds entries with the same codename in the matching master list and starts
 * CompetitionActivity or EventActivity with the entry under the "item" extra.
 */
package mec.mec.excel16.ui.main.Calendar

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener
import mec.mec.excel16.Helpers.Schedule
import mec.mec.excel16.R
import mec.mec.excel16.ui.main.Events.CompetitionActivity
import mec.mec.excel16.ui.main.Events.EventActivity

/**
 * day must be 1, 2 or 3. It picks both the list the timeline shows and the list that taps are
 * resolved against. It is kept in the arguments, which the fragment manager hands back to the
 * fragment it re-creates, through the no-argument constructor, after rotation or process death.
 */
class DayOneFragment(var day: Int) : Fragment() {

    /**
     * Gives day 0; on re-creation the restored arguments replace the bundle that init writes
     * before onCreate reads it.
     */
    constructor() : this(0)

    /**
     * Runs for both constructors, since the no-argument one delegates to the primary one.
     */
    init {
        arguments = Bundle().apply { putInt("day", day) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        day = requireArguments().getInt("day")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_day_one, container, false)
        val dayOneEventsRecyclerView: RecyclerView = root.findViewById(R
                .id.timelineRecyclerview)
        dayOneEventsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        var timelineAdapter: TimeLineAdapter? = null
        // A day outside 1 to 3 leaves the adapter null, and the !! before notifyDataSetChanged
        // then throws NullPointerException.
        when (day) {
            1 -> timelineAdapter = TimeLineAdapter(ListOfEverything.dayOneList, context)
            2 -> timelineAdapter = TimeLineAdapter(ListOfEverything.dayTwoList, context)
            3 -> timelineAdapter = TimeLineAdapter(ListOfEverything.dayThreeList, context)
        }
        // Positions index the same list the adapter was built from, so a tapped row maps to its
        // Schedule only while that list is unchanged.
        val clickListener: RecyclerViewClickListener = object : RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                var schedule: Schedule? = null
                when(day){
                    1-> schedule = ListOfEverything.dayOneList[position]
                    2-> schedule = ListOfEverything.dayTwoList[position]
                    3-> schedule = ListOfEverything.dayThreeList[position]
                }
                // Throws NullPointerException if day is outside 1 to 3, since no branch assigned
                // schedule.
                val type = schedule!!.category
                // Both the constants and the literal spellings count as competitions; a category
                // that matches neither branch makes the tap do nothing.
                if (type == ListOfEverything.GEN_TECH || type == ListOfEverything.NON_TECH || type == ListOfEverything.ROBOTICS || type == "CS-Tech" || type == ListOfEverything.CS_TECH || type == "Tech" || type == "Non Tech" || type == "Gen Tech") {
                    Log.d("DayOneFragment","Competition")
                    // The loop does not stop at a match, so every competition sharing the codename
                    // starts its own activity, and no match starts none.
                    for (competition in ListOfEverything.competitionList) {
                        if (competition.codename == schedule!!.codename) {
                            val intent = Intent(this@DayOneFragment.context, CompetitionActivity::class.java)
                            intent.putExtra(
                                "item",
                                competition
                            )
                            this@DayOneFragment.startActivity(intent)
                        }
                    }
                } else if (type == ListOfEverything.WORKSHOP || type == ListOfEverything.EVENT || type == ListOfEverything.TALK ||
                        type == "Talks"
                ) {
                    Log.d("DayOneFragment", "Competition")
                    for (theEvent in ListOfEverything.eventList) {
                        if (theEvent.codename == schedule!!.codename) {
                            val intent = Intent(this@DayOneFragment.context, EventActivity::class.java)
                            intent.putExtra(
                                "item",
                                theEvent
                            )
                            this@DayOneFragment.startActivity(intent)
                        }
                    }
                }
            }

            // Long presses are ignored.
            override fun onLongClick(view: View, position: Int) {}
        }

        // context is non-null here because onCreateView only runs while the fragment is attached.
        dayOneEventsRecyclerView.addOnItemTouchListener(
                RecyclerTouchListener(context!!, dayOneEventsRecyclerView, clickListener)
        )
        dayOneEventsRecyclerView.adapter = timelineAdapter
        timelineAdapter!!.notifyDataSetChanged()
        return root
    }
}
