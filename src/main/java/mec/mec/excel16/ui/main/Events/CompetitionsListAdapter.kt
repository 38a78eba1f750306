package mec.mec.excel16.ui.main.Events

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.Helpers.TrustIssueResolver
import mec.mec.excel16.R

/**
 * Binds each Competition to a grid cell as EventsListAdapter binds events, with the bundled
 * competition_ drawables.
 */
class CompetitionsListAdapter(val compList: ArrayList<Competition>, val context: Context) : RecyclerView.Adapter<EventsListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsListAdapter.MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false)
        return EventsListAdapter.MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return compList.size
    }

    override fun onBindViewHolder(holder: EventsListAdapter.MyViewHolder, position: Int) {
        val competition = compList[position]
        holder.eventListTitleView.text = competition.name

        loadImage(context, competition.img, holder.eventListImageView)
    }

    companion object {
        /**
         * Shows the bundled drawable named competition_ and the image file's name, else loads the
         * image URL while there is a network. CompetitionActivity shows its image the same way.
         */
        fun loadImage(context: Context, img: String, imageView: ImageView) {
            val drawableName = ("drawable/competition_" + img.substring(img.lastIndexOf("/") + 1))
                .replace(".png", "").replace(".jpg", "").toLowerCase()
            try {
                val resourceId = context.resources.getIdentifier(drawableName, null, context.packageName)
                imageView.setImageDrawable(context.resources.getDrawable(resourceId))
            } catch (e: Exception) {
                Log.e("Missing file", drawableName)
                var url = img
                if (!img.contains("https")) {
                    url = img.replace("http", "https")
                }
                if (TrustIssueResolver.isNetworkAvailable(context)) {
                    try {
                        Glide.with(context).load(url).placeholder(R.drawable.transp).into(imageView)
                    } catch (e: Exception) {

                    }
                } else {
                    // A cell used before shows none of its earlier image.
                    Glide.with(context).clear(imageView)
                }
            }
        }
    }
}
