/*
 * Shows a list of Schedule entries as timeline cards in a RecyclerView, each with a name, venue,
 * time, a category-coloured dot and gradient background, and an image. onCreateViewHolder inflates
 * the row and fills the category-to-colour map that onBindViewHolder later reads, so binding
 * relies on at least one holder having been created first. For the image, binding looks up a
 * bundled drawable derived from the entry's image path, and only if that lookup throws does it
 * load the remote path with Glide.
 */
package mec.mec.excel16.ui.main.Calendar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.Helpers.Schedule
import mec.mec.excel16.Helpers.TrustIssueResolver
import mec.mec.excel16.R

/**
 * The context is nullable, but every use below dereferences it with !!, so the adapter needs a
 * non-null context.
 */
class TimeLineAdapter(val items: ArrayList<Schedule>,
                      val context: Context?) : RecyclerView.Adapter<TimeLineAdapter.MyViewHolder>() {
    private lateinit var mLayoutInflater: LayoutInflater
    /**
     * Maps category strings to resolved colour ints; it stays empty until onCreateViewHolder runs.
     */
    var colMap = HashMap<String, Int>()

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        val timelineEventName: TextView
        val timelineEventVenue: TextView
        val timelineEventTime: TextView
        val timelineEventImage: ImageView
        val timelineCard: CardView
        val timeline_dot: ImageView

        init {
            timelineEventName = itemView.findViewById(R.id.timelineEventName)
            timelineEventVenue = itemView.findViewById(R.id.timelineEventVenue)
            timelineEventTime = itemView.findViewById(R.id.timelineEventTime)
            timelineEventImage = itemView.findViewById(R.id.timelineEventImage)
            timelineCard = itemView.findViewById(R.id.timelineCard)
            timeline_dot = itemView.findViewById(R.id.material_dot)

        }

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = items[position]
        // A category with no entry in colMap is logged and given the GEN_TECH colour instead.
        var color: Int? = colMap[data.category]
        if (color == null) {
            Log.d("category missing", data.category)
            color = colMap[ListOfEverything.GEN_TECH]
        }
        holder.timeline_dot.setColorFilter(color!!)
        // Fades left to right from fully transparent white (alpha 00) to the category colour.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0x00FFFFFF, color))
        holder.timelineCard.background = gradientDrawable
        // Keeps only the text after the last slash; for example "x/y/Quiz.png" becomes "Quiz.png".
        var imageName = items[position].img.substring(items[position].img.lastIndexOf("/") + 1)
        var imageFolder = "event"
        // Both the ListOfEverything constants and the literal spellings are checked, so any of
        // them picks the competition folder; both branches strip ".png" the same way.
        if (items[position].category == ListOfEverything.GEN_TECH ||
                items[position].category == ListOfEverything.NON_TECH ||
                items[position].category == ListOfEverything.ROBOTICS ||
                items[position].category == "CS-Tech" ||
                items[position].category == ListOfEverything.CS_TECH ||
                items[position].category == "Tech" ||
                items[position].category == "Non Tech" ||
                items[position].category == "Gen Tech") {
            imageFolder = "competition"
            imageName = imageName.replace(".png", "")
        } else {
            imageFolder = "event"
            imageName = imageName.replace(".png", "")
        }

        // Continuing the example, this yields "@drawable/competition_Quiz", then
        // "@drawable/competition_quiz" after lowercasing, so bundled drawables must use lowercase
        // names.
        val imageItem = "@drawable/${imageFolder}_${imageName}"
        val imageItemWithLower = imageItem.toLowerCase()

        // Clears any image left over from the row this recycled holder showed before.
        holder.timelineEventImage.setImageDrawable(null)
        // Image Loading in Timeline: bundled drawable first, remote image as fallback
        try {
            // The name carries its own "drawable" type, so no defType is passed; an unknown name
            // gives id 0, and getDrawable then throws, sending control to the remote fallback.
            val resourceId = context!!.resources.getIdentifier(imageItemWithLower, null, context!!.packageName)
            val res = context!!.resources.getDrawable(resourceId)
            holder.timelineEventImage.setImageDrawable(res)
        } catch (e: Exception) {
            // The literal string "null" marks an entry with no image, and nothing is loaded for
            // it.
            if (items[position].img != "null") {
                Log.d("TimeLineAdapter", "File missing : " + items[position].img)
                Log.d("TimeLineAdapter", "Look up file : " + imageItemWithLower)
                var url = items[position].img
                if(!items[position].img.contains("https")) {
                    url = items[position].img.replace("http", "https")
                }
                try{
                    // Glide is only started when the network is reported available; any exception
                    // from this load is ignored and the image stays empty.
                    if(TrustIssueResolver.isNetworkAvailable(context)) {
                        Glide.with(context!!)
                                .load(url)
                                .placeholder(R.drawable.transp)
                                .into(holder.timelineEventImage)
                    }
                }catch(e1: Exception){}
            }
        }

        holder.timelineEventName.text = data.name
        holder.timelineEventVenue.text = data.venue
        holder.timelineEventTime.text = data.time
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeLineAdapter.MyViewHolder {
        // The inflater is created once, from the first parent's context, and reused for later
        // rows.
        if (!::mLayoutInflater.isInitialized)
            mLayoutInflater = LayoutInflater.from(parent.context)
        // These colours are resolved again on every holder creation, overwriting the same keys
        // with the same values.
        colMap[ListOfEverything.CS_TECH] = ContextCompat.getColor(context!!, R.color.color_blue)
        colMap[ListOfEverything.GEN_TECH] = ContextCompat.getColor(context!!, R.color.dark_9)
        colMap[ListOfEverything.NON_TECH] = ContextCompat.getColor(context!!, R.color.color_orange)
        colMap[ListOfEverything.ROBOTICS] = ContextCompat.getColor(context!!, R.color.color_green)
        colMap[ListOfEverything.TALK] = ContextCompat.getColor(context!!, R.color.color_gray)
        colMap[ListOfEverything.WORKSHOP] = ContextCompat.getColor(context!!, R.color.dark_8)
        colMap[ListOfEverything.EVENT] = ContextCompat.getColor(context!!, R.color.dark_11)
        val itemView = mLayoutInflater.inflate(R.layout.item_material_timeline, parent, false)
        return MyViewHolder(itemView, viewType)
    }

}
