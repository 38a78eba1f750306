package mec.mec.excel16.ui.main.Events

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.Helpers.TrustIssueResolver
import mec.mec.excel16.R

/**
 * Shows one Competition passed in the "item" extra: title, image and the About, Format, Rules and
 * Contact tabs of EventsPagerAdapter.
 */
class CompetitionActivity : AppCompatActivity() {

    lateinit var competition: Competition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_competition)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        competition = intent.getSerializableExtra("item") as Competition

        val mTitle: TextView = findViewById(R.id.mEventTitleTextView)
        mTitle.text = competition.name

        val mBackBtn: FloatingActionButton = findViewById(R.id.fabEventPage)
        mBackBtn.setOnClickListener {
            onBackPressed()
        }

        // Use a bundled drawable named after the image file if present, otherwise load the image URL
        val mImgView: ImageView = findViewById(R.id.mEventDescImgView)
        val imageUrl = competition.img
        val drawableImgLink = ("@drawable/competition_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1))
            .replace(".png", "").replace(".jpg", "").toLowerCase()
        try {
            val resID = resources.getIdentifier(drawableImgLink, null, packageName)
            mImgView.setImageDrawable(resources.getDrawable(resID))
        } catch (e: Exception) {
            var httpsImgLink = imageUrl
            if (!imageUrl.contains("https")) {
                httpsImgLink = imageUrl.replace("http", "https")
            }
            if (TrustIssueResolver.isNetworkAvailable(this)) {
                try {
                    Glide.with(this).load(httpsImgLink).placeholder(R.drawable.transp).into(mImgView)
                } catch (e: Exception) {

                }
            }
        }

        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = EventsPagerAdapter(this, competition, supportFragmentManager)
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
    }
}
