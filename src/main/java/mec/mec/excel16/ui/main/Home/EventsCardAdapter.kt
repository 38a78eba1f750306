/*
 * Fills each card of a card slider from a HighlightedEvent: background image, name, type and HTML
 * info text, each shown or hidden by its value. Cards get a background colour by position, and
 * tapping one opens the item's website in whatever app handles it. The slider asks
 * getItemContentLayout for the card layout and then calls bindView with the inflated view, so
 * every bind looks up its views again and overwrites all earlier state.
 */
package mec.mec.excel16.ui.main.Home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.github.islamkhsh.CardSliderAdapter

import java.util.ArrayList

import mec.mec.excel16.Helpers.HighlightedEvent
import mec.mec.excel16.R

class EventsCardAdapter(
    events: ArrayList<HighlightedEvent>,
    val context: Context
) : CardSliderAdapter<HighlightedEvent>(events) {


    /**
     * Expects a non-null item: every field read uses !!, which throws on null.
     */
    override fun bindView(position: Int, itemContentView: View, item: HighlightedEvent?) {

        val eventTextView = itemContentView.findViewById<TextView>(R.id.eventTextView)
        val eventWrapperLayout = itemContentView.findViewById<RelativeLayout>(R.id.eventWrapperLayout)
        val aboutView = itemContentView.findViewById<TextView>(R.id.eventAboutText)
        val typeView = itemContentView.findViewById<TextView>(R.id.eventTypeText)
        val eventImageView = itemContentView.findViewById<ImageView>(R.id.eventImageView)



        // The literal "none" marks an absent field, and the view it would fill is hidden, as the
        // layout starts it. A page used before shows none of its earlier picture.
        Glide.with(context).clear(eventImageView)
        if(item!!.background != "none"){

            try {

                eventImageView.visibility = View.VISIBLE

                // Offline the view is left visible but empty, since the clear above already
                // removed any earlier picture.
                if(isNetworkAvailable()) {
                    Glide.with(context)
                        .load(item!!.background)
                        .centerCrop()
                        .into(eventImageView)
                }
            }catch (e: Exception){

                Log.d("eventsCardAdapter", e.localizedMessage)


            }



        } else eventImageView.visibility = View.GONE

        if(item!!.name != "none"){
            eventTextView.text = item!!.name
            eventTextView.visibility = View.VISIBLE
        } else eventTextView.visibility = View.GONE

        if(item!!.type != "none"){
            typeView.text = item!!.type
            typeView.visibility = View.VISIBLE
        } else typeView.visibility = View.GONE

        if(item!!.info != "none"){
            // info is parsed as HTML, so its tags become formatting instead of showing as text.
            aboutView.text = Html.fromHtml(item!!.info)
            aboutView.visibility = View.VISIBLE
        } else aboutView.visibility = View.GONE



        val colorBgs = arrayOf(
            ContextCompat.getColor(context, R.color.color_blue),
            ContextCompat.getColor(context, R.color.color_red),
            ContextCompat.getColor(context, R.color.color_orange),
            ContextCompat.getColor(context, R.color.color_green),
            ContextCompat.getColor(context, R.color.color_gray),
            ContextCompat.getColor(context, R.color.color_dark),
            ContextCompat.getColor(context, R.color.color_brown)
        )

        // Colours cycle by position: with seven colours, position 9 gives 9 % 7 = 2, orange, and
        // the pattern repeats every seven cards.
        eventWrapperLayout.setBackgroundColor(colorBgs[position % colorBgs.size])


        // Setting a new listener replaces the one from an earlier bind, so a reused card opens its
        // current item's site.
        eventWrapperLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // If no activity can handle the URI, startActivity throws and the tap is silently
                // ignored.
                try {

                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(item!!.website)
                    this@EventsCardAdapter.context.startActivity(intent)
                } catch (e: Exception) {

                }


            }



        })



    }



    override fun getItemContentLayout(position: Int): Int = R.layout.event_layout

    /**
     * True only when an active network exists and reports connected.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

}
