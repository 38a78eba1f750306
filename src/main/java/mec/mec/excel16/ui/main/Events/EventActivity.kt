/*
 * Shows the details of one Event that arrives in the launching Intent under the "item" key, read
 * with getSerializableExtra and cast to Event. onCreate fills in everything in one pass: the
 * title, an image, HTML-rendered info text, an optional link button and a contact list. The image
 * comes first from a bundled drawable whose name is derived from the image URL, and the code falls
 * back to loading the URL with Glide when that lookup fails. Tapping a contact row hands that
 * person's ph_no to makePhoneCall, which opens the dialer.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton

import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener
import mec.mec.excel16.Helpers.TrustIssueResolver
import mec.mec.excel16.R
import mec.mec.excel16.ui.main.Home.Event

class EventActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate from the Intent extra and read again later by the contact click
     * listener.
     */
    lateinit var event: Event

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        // If the extra is missing, getSerializableExtra gives null and this cast throws, so every
        // caller (EventListActivity included) must put an Event under "item".
        event = intent.getSerializableExtra("item") as Event

        val mEventTitle: TextView = findViewById(R.id.mEventTitleTextView)
        mEventTitle.text = event.name

        val mEventBackBtn: FloatingActionButton = findViewById(R.id.fabEventPage)
        mEventBackBtn.setOnClickListener {
            onBackPressed()
        }

        // Use a bundled drawable named after the image file if present, otherwise load the image URL
        val mEventDescImgView: ImageView = findViewById(R.id.mEventDescImgView)
        val imageUrl = event.img
        var drawableImgLink = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
        drawableImgLink = "@drawable/event_$drawableImgLink"
        drawableImgLink = drawableImgLink.replace(".png", "").replace(".jpg","")
        drawableImgLink = drawableImgLink.toLowerCase()

        try {
            // getIdentifier returns 0 when no such drawable exists, and getDrawable(0) then throws
            // Resources.NotFoundException, which sends control to the network fallback below.
            val resID = resources.getIdentifier(drawableImgLink, null, packageName)
            mEventDescImgView.setImageDrawable(resources.getDrawable(resID))
        } catch (e: Exception) {
            var httpsImgLink = event.img
            if (!event.img.contains("https")) {
                httpsImgLink = event.img.replace("http", "https")
            }
            // With no network the image view keeps whatever it showed before.
            if (TrustIssueResolver.isNetworkAvailable(this)) {
                try {
                    Glide
                        .with(this)
                        .load(httpsImgLink)
                        .placeholder(R.drawable.transp)
                        .into(mEventDescImgView)
                } catch (e: Exception) {

                }
            }
        }

        var eventDesc: TextView = findViewById(R.id.mEventInfoTextView)

        // info is read as HTML markup and rendered into styled text.
        eventDesc.text = Html.fromHtml(event.info)

        var mLearnMoreBtn: Button = findViewById(R.id.mLearnMoreButton)

        // An empty button_name hides the button entirely; otherwise the button shows that name and
        // opens button_link when tapped.
        if(event.button_name!=""){
            mLearnMoreBtn.text = event.button_name
            mLearnMoreBtn.setOnClickListener {
                try {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(event.button_link))
                    // If no installed app can handle the link, startActivity throws and the catch
                    // shows a toast instead.
                    startActivity(intent)
                }catch (e: Exception){
                    Toast.makeText(applicationContext, "Some error occured!", Toast.LENGTH_SHORT).show()
                }
            }
        }else{
            mLearnMoreBtn.visibility = View.GONE
        }

        val mContactTxt: TextView = findViewById(R.id.mEventContactHead)

        // Only the heading is hidden for an empty list; the RecyclerView below is still set up and
        // simply shows no rows.
        if(event.contactPersons.size == 0){
            mContactTxt.visibility = View.GONE
        }

        val recyclerviewEventContact: RecyclerView = findViewById(R.id.recyclerviewEventContact)

        val contactPersonAdapter = FragmentEventContact.EventContactAdapter(contactPersons = event.contactPersons,this)
        recyclerviewEventContact.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerviewEventContact.adapter = contactPersonAdapter

        val listClickListener= object : RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {
                // The position indexes event.contactPersons, the same list given to the adapter,
                // so the tapped row and the dialed number belong to the same person.
                makePhoneCall(event.contactPersons[position].ph_no)
            }

            override fun onLongClick(view: View, position: Int) {
            }
        }

        recyclerviewEventContact.addOnItemTouchListener(RecyclerTouchListener(this,recyclerviewEventContact,listClickListener))

        contactPersonAdapter.notifyDataSetChanged()

    }

    private fun makePhoneCall(number: String) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user,
        // so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        try {
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
        } catch (e: Exception) {
            Log.d("Error", e.localizedMessage)
            Toast.makeText(this, "Couldn't make phone call!", Toast.LENGTH_SHORT).show()
        }
    }
}
