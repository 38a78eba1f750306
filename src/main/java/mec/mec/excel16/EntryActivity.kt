/*
 * Shows a loading screen that gathers festival data and then hands off to MainActivity. With a
 * network connection it reads highlighted events once from Firebase and starts three loaders with
 * the events, competitions and schedule URLs. Without a connection it starts OfflineWorker
 * instead. Each loader gets this activity and the progress bar through MyTaskParams. The Firebase
 * callbacks add 25 to the bar and bump the shared companion counter, and the call that brings it
 * to four resets it, starts MainActivity and finishes this screen.
 */
package mec.mec.excel16

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import mec.mec.excel16.Helpers.GetCompetitions
import mec.mec.excel16.Helpers.GetEvents
import mec.mec.excel16.Helpers.GetSchedule
import mec.mec.excel16.Helpers.HighlightedEvent
import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.Helpers.MyTaskParams
import mec.mec.excel16.Helpers.OfflineWorker

class EntryActivity : AppCompatActivity() {

    private lateinit var progressBar: ProgressBar

    var eventList = ArrayList<HashMap<String, Any>>()
    var competitionsList = ArrayList<HashMap<String, Any>>()

    companion object {
        // Number of finished loaders; MainActivity opens once all four are done
        var counter = 0
    }

    private var buttonContinue: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry)

        // Runs before any loading starts, so lists left from an earlier launch are not mixed with
        // the fresh results.
        ListOfEverything.clearAllLists()

        // navigationBarColor only exists from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        progressBar = findViewById(R.id.progressBar)
        // SRC_IN paints the bar's drawable white while keeping its shape and alpha.
        progressBar.progressDrawable.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_IN
        )

        if (isNetworkAvailable) {
            Log.d("Internet", "Available")
            getHighlightedEvents()
            getApiResources()
        } else {
            Log.d("Internet", "Not Available")
            // Offline, this single worker runs in place of the four online loads.
            val offlineWorker =
                OfflineWorker()
            offlineWorker.execute(MyTaskParams("", applicationContext, this, progressBar))
        }

    }

    private fun getApiResources() {
        val getEvents =
            GetEvents()
        getEvents.execute(MyTaskParams("https://api.festival.example/api/events/", applicationContext, this, progressBar))

        val getCompetitions =
            GetCompetitions()
        getCompetitions.execute(MyTaskParams("https://api.festival.example/api/competitions/", applicationContext, this, progressBar))

        val getSchedule =
            GetSchedule()
        getSchedule.execute(
            MyTaskParams(
            "https://api.festival.example/api/schedule/",
                applicationContext,
                this,
                progressBar
            )
        )
    }

    private fun getHighlightedEvents() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference
        // Cleared again right before the read, so the list holds only what this snapshot returns.
        ListOfEverything.highlightedEventList.clear()
        myRef.child("highlightedEvents").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (postSnapshot in dataSnapshot.children) {
                    val post = postSnapshot.getValue(
                        HighlightedEvent::class.java
                    )
                    // getValue gives null for a child with no value, and those children are
                    // skipped, so the list can be shorter than the node.
                    if (post != null) {
                        ListOfEverything.highlightedEventList.add(post)
                    }
                }
                // Saved only after the loop, so the stored copy matches the complete list.
                ListOfEverything.saveListObject(
                    applicationContext,
                    ListOfEverything.HIGHLIGHTED
                )
                Log.d("HE count", ListOfEverything.highlightedEventList.size.toString())
                // Each finished loader adds 25, so four of them add 100 in total.
                progressBar.progress = progressBar.progress + 25
                counter++
                if (counter >= 4) {
                    // The counter lives in the companion object and outlives this activity, so it
                    // is reset here to let a later launch count from zero again.
                    counter = 0
                    startActivity(Intent(this@EntryActivity, MainActivity::class.java))
                    finish()
                }
            }

            // A cancelled read still finishes this loader, so MainActivity opens without the
            // highlighted events.
            override fun onCancelled(databaseError: DatabaseError) {
                Log.w("Firebase", "loadPost:onCancelled", databaseError.toException())
                progressBar.progress = progressBar.progress + 25
                counter++
                if (counter >= 4) {
                    counter = 0
                    startActivity(Intent(this@EntryActivity, MainActivity::class.java))
                    finish()
                }
            }
        })
    }

    //To check if Internet is available
    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, and a network that is
            // still connecting fails isConnected, so both cases count as unavailable.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
}
