/*
 * Shows a list of Notification objects in a RecyclerView. onCreateViewHolder inflates a row
 * layout, MyViewHolder looks up that row's views once, and onBindViewHolder fills them with the
 * title and message at a position. The adapter reads the shared items list directly for both
 * binding and the row count.
 */
package mec.mec.excel16.ui.main.Home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mec.mec.excel16.Helpers.Notification
import mec.mec.excel16.R

class NotificationAdapter(val items: ArrayList<Notification>, val context: Context) :

    RecyclerView.Adapter<NotificationAdapter.MyViewHolder>() {

    //to hold the vies of each single item of the list
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Three views are nullable, so safe calls in onBindViewHolder skip any the row layout
         * lacks.
         */
        val textViewNotification: TextView? = view.findViewById(R.id.textViewNotification)
        val cardView: CardView? = view.findViewById(R.id.cardviewNotification)
        val notificationImage: ImageView? = view.findViewById(R.id.notificationImage)
        /**
         * Non-null type, so a layout without this id throws when the holder is built.
         */
        val textViewTitleNotification: TextView = view.findViewById(R.id.textViewTitleNotification)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val notification: Notification = items[position]
        with(holder) {
            textViewNotification?.text = notification.msg
            // Every row gets the same gray background, whatever the notification holds.
            cardView?.setCardBackgroundColor(ContextCompat.getColor(context, R.color.m_gray))
            textViewTitleNotification.text = notification.title

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToRoot is false because RecyclerView attaches rows itself; parent only supplies
        // layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false)

        return MyViewHolder(view)
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int = items.size
}
