/*
 * Fills the competition screen from the Competition serialized in the "item" extra, then hands
 * that same object to the image loader and to the pager adapter. The lateinit field is set before
 * any view reads it, so later steps can rely on it.
 */
package mec.mec.excel16.ui.main.Events

import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.R

/**
 * Shows one Competition passed in the "item" extra: title, image and the About, Format, Rules and
 * Contact tabs of EventsPagerAdapter.
 */
class CompetitionActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the intent; reading it before that throws, as any unset lateinit
     * does.
     */
    lateinit var competition: Competition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_competition)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setNavigationBarColor exists only from Lollipop on, hence the version check.
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        // A missing extra, or one of another type, makes this cast throw, so the screen cannot
        // start without a Competition.
        competition = intent.getSerializableExtra("item") as Competition

        val mTitle: TextView = findViewById(R.id.mEventTitleTextView)
        mTitle.text = competition.name

        val mBackBtn: FloatingActionButton = findViewById(R.id.fabEventPage)
        mBackBtn.setOnClickListener {
            // Acts as the system Back key does.
            onBackPressed()
        }

        // Same lookup as the grid cells: the bundled drawable first, the network image second.
        CompetitionsListAdapter.loadImage(this, competition.img, findViewById(R.id.mEventDescImgView))

        val viewPager: ViewPager = findViewById(R.id.view_pager)
        // Each page keeps its text in its fragment arguments, so the fragment manager can rebuild
        // the pages after recreation, as EventsTest checks.
        viewPager.adapter = EventsPagerAdapter(this, competition, supportFragmentManager)
        val tabs: TabLayout = findViewById(R.id.tabs)
        // Takes the tab titles from the adapter and keeps tab and page selection in step.
        tabs.setupWithViewPager(viewPager)
    }
}
