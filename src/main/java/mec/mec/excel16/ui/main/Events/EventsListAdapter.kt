/*
 * Binds a list of events to rows that show each event's name and image. For the image, a bundled
 * drawable is looked up first, by a name built from the last path segment of the event's image
 * string. When no such drawable exists, the image is loaded from the network with Glide, with
 * "http" upgraded to "https". The network load is tried only when
 * TrustIssueResolver.isNetworkAvailable reports a connection; otherwise the row's image is
 * cleared.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mec.mec.excel16.Helpers.TrustIssueResolver
import mec.mec.excel16.R
import mec.mec.excel16.ui.main.Home.Event

/**
 * The adapter reads the items list live, so changes to it only show after the adapter is notified.
 */
class EventsListAdapter(val items: ArrayList<Event>, val context: Context) : RecyclerView.Adapter<EventsListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.eventListTitleView.text = items[position].name

        // Prefer a bundled drawable named after the image file, fall back to loading the URL
        val img = items[position].img
        val index = img.lastIndexOf("/") + 1
        val imgId = img.substring(index)

        // getIdentifier returns 0 when no drawable matches, and getDrawable(0) then throws, which
        // sends control to the network branch below.
        val resourceId = context.resources.getIdentifier(("@drawable/event_$imgId").replace(".png","").replace(".jpg","").toLowerCase(), null, context.packageName)
        try {
            val evimg = context.resources.getDrawable(resourceId)
            holder.eventListImageView.setImageDrawable(evimg)
        } catch(e: Exception) {
            Log.e("error", e.localizedMessage)
            Log.e("Missing file", ("@drawable/event_$imgId").replace(".png","").replace(".jpg","").toLowerCase())
            var url:String=items[position].img
            if (!items[position].img.contains("https"))
            {
                url = items[position].img.replace("http", "https")
            }
            val isNetAvailable = TrustIssueResolver.isNetworkAvailable(context)
            if (isNetAvailable)
            {
                try {
                    // The transp drawable shows until the download finishes.
                    Glide.with(context).load(url).placeholder(R.drawable.transp).into(holder.eventListImageView)
                }
                catch (e:Exception){

                }
            }
            else
            {
                // Offline, a row used before shows none of its earlier image.
                Glide.with(context).clear(holder.eventListImageView)
            }

        }
    }

    /**
     * Looks up the two views once per row view, so rebinding a recycled row needs no further
     * searches.
     */
    class MyViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
         val eventListTitleView: TextView = view.findViewById(R.id.eventListTitle)
         val eventListImageView: ImageView = view.findViewById(R.id.eventListImageView)
    }
}
