/*
 * Lists the items of one category in a two-column grid and opens the detail screen of the item
 * that is tapped. The category string arrives in the Intent under "type" and decides both the
 * header text and which of two list kinds is shown. Competition categories fill listComp, while
 * talks, workshops and events fill listEvent and clear isComp. That flag then picks the adapter,
 * the activity that taps open and the adapter to refresh, so all three branches have to agree.
 * Each tapped item is passed on under the "item" key, which CompetitionActivity or EventActivity
 * reads back.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.ArrayList

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener
import mec.mec.excel16.R
import mec.mec.excel16.ui.main.Home.Event

class EventListActivity : AppCompatActivity() {

    lateinit var eventListRecyclerview: RecyclerView
    /**
     * Both lists start empty, so a valid (possibly empty) list is always there to bind; isComp
     * decides which one is used.
     */
    var listComp: ArrayList<Competition> = ArrayList()
    var listEvent: ArrayList<Event> = ArrayList()
    /**
     * Defaults to true, so a "type" that matches none of the constants shows an empty competition
     * grid with no header text set.
     */
    var isComp: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        val mEventBackBtn: FloatingActionButton = findViewById(R.id.fabListPage)
        mEventBackBtn.setOnClickListener {
            onBackPressed()
        }

        val eventCategoryName: TextView = findViewById(R.id.eventCategoryName)

        // Kotlin's == compares string contents, so an equal string matches the constant even if it
        // is a different object; a missing extra gives null and matches no branch.
        val category = intent.getStringExtra("type")
        if (category == ListOfEverything.CS_TECH) {
            listComp = ListOfEverything.csTechList
            eventCategoryName.text = "Computer Science"
        } else if (category == ListOfEverything.GEN_TECH) {
            listComp = ListOfEverything.genTechList
            eventCategoryName.text = "General Tech"
        } else if (category == ListOfEverything.NON_TECH) {
            listComp = ListOfEverything.nonTechList
            eventCategoryName.text = "Non Tech"
        } else if (category == ListOfEverything.ROBOTICS) {
            listComp = ListOfEverything.roboticsList
            eventCategoryName.text = "Robotics"
        } else if (category == ListOfEverything.TALK) {
            listEvent = ListOfEverything.talksList
            eventCategoryName.text = "Talks"
            isComp = false
        } else if (category == ListOfEverything.WORKSHOP) {
            listEvent = ListOfEverything.workshopsList
            eventCategoryName.text = "Workshops"
            isComp = false
        } else if (category == ListOfEverything.EVENT) {
            listEvent = ListOfEverything.realEventsList
            eventCategoryName.text = "Events"
            isComp = false
        }

        eventListRecyclerview = findViewById(R.id.eventListRecyclerview)
        // With two columns, positions run row by row from left to right, so position 3 is the
        // second cell of the second row.
        eventListRecyclerview.layoutManager = GridLayoutManager(applicationContext, 2)

        var compAdapter: CompetitionsListAdapter? = null
        var eventAdapter: EventsListAdapter? = null
        if(isComp){
            compAdapter = CompetitionsListAdapter(compList = listComp, context = applicationContext)
            eventListRecyclerview.adapter = compAdapter
        }else{
            eventAdapter = EventsListAdapter(items = listEvent, context = applicationContext)
            eventListRecyclerview.adapter = eventAdapter
        }

        val listClickListener = object : RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                if(isComp){
                    val intent = Intent(applicationContext, CompetitionActivity::class.java)
                    // The items are put as extras, so they must be Serializable or Parcelable;
                    // EventActivity reads its item back with getSerializableExtra.
                    intent.putExtra("item", listComp[position])
                    startActivity(intent)
                }else {
                    val intent = Intent(applicationContext, EventActivity::class.java)
                    intent.putExtra("item", listEvent[position])
                    startActivity(intent)
                }
            }

            override fun onLongClick(view: View, position: Int) {
            }

        }

        eventListRecyclerview.addOnItemTouchListener(
            RecyclerTouchListener(
                applicationContext,
                eventListRecyclerview,
                listClickListener
            )
        )

        if(isComp){
            // The !! holds because isComp has not changed since it chose which adapter to create
            // above.
            compAdapter!!.notifyDataSetChanged()
        }else {
            eventAdapter!!.notifyDataSetChanged()
        }

    }
}
