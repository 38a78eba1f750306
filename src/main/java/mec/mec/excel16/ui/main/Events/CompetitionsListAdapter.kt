package mec.mec.excel16.ui.main.Events

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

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
        holder.eventlistTitleView.text = competition.name

        // Prefer a bundled drawable named after the image file, fall back to loading the URL
        val imgId = competition.img.substring(competition.img.lastIndexOf("/") + 1)
        val drawableName = ("@drawable/competition_$imgId").replace(".png", "").replace(".jpg", "").toLowerCase()
        try {
            val resourceId = context.resources.getIdentifier(drawableName, null, context.packageName)
            holder.eventListImageView.setImageDrawable(context.resources.getDrawable(resourceId))
        } catch (e: Exception) {
            Log.e("Missing file", drawableName)
            var url = competition.img
            if (!competition.img.contains("https")) {
                url = competition.img.replace("http", "https")
            }
            if (TrustIssueResolver.isNetworkAvailable(context)) {
                try {
                    Glide.with(context).load(url).placeholder(R.drawable.transp).into(holder.eventListImageView)
                } catch (e: Exception) {

                }
            }
        }
    }
}
