/*
 * Lists a competition's contact persons in a vertical RecyclerView. The list is stored in the
 * fragment's arguments and read back through a getter on each access. The nested adapter binds
 * each person's name, designation and number to a row. A touch listener maps a tap on a row to its
 * position, and makePhoneCall then opens the dialer with that person's number.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mec.mec.excel16.Helpers.ContactPerson
import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener
import mec.mec.excel16.R

class FragmentEventContact : Fragment {

    // Kept in the arguments, which the fragment manager hands back to the fragment it re-creates,
    // through the no-argument constructor, after rotation or process death.
    @Suppress("UNCHECKED_CAST")
    val contactPersons: ArrayList<ContactPerson>
        get() = requireArguments().getSerializable("contactPersons") as ArrayList<ContactPerson>

    /**
     * Leaves arguments unset, so contactPersons may only be read after the fragment manager has
     * restored the saved arguments.
     */
    constructor(): super()

    /**
     * Putting the list into the bundle means that saving the fragment's state requires each
     * ContactPerson to be Serializable.
     */
    constructor(contactPersons: ArrayList<ContactPerson>): super()
    {
        arguments = Bundle().apply { putSerializable("contactPersons", contactPersons) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        val view = inflater.inflate(R.layout.fragment_event_contact, container, false)

        val contactList = view.findViewById<RecyclerView>(R.id.eventContactRecyclerView)

        // The list scrolls vertically, with the first contact at the top.
        contactList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Tapping a contact opens the dialer with their number
        val contactPersonsListener:RecyclerViewClickListener = object: RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                // The position indexes the same list the adapter shows, so each tap dials the
                // number of the row that was tapped.
                makePhoneCall(contactPersons[position].ph_no);
            }

            // A long press has no effect.
            override fun onLongClick(view: View, position: Int) {

            }

        }
        if (context != null)
            // The touch listener needs a context, so it is attached only when the fragment has
            // one.
            contactList.addOnItemTouchListener(RecyclerTouchListener(context!!, contactList, contactPersonsListener))
        val adapter = if (context != null) EventContactAdapter(contactPersons, context!!) else null;
        contactList.adapter = adapter
        adapter!!.notifyDataSetChanged()

        return view
    }

    class EventContactAdapter: RecyclerView.Adapter<EventContactAdapter.MyViewHolder>
    {
        /**
         * Keeps the caller's list by reference, so the rows reflect whatever that list holds when
         * they are bound.
         */
        var contactPersons:ArrayList<ContactPerson>;
         var context: Context ;

        constructor(contactPersons: ArrayList<ContactPerson>, context: Context) : super()
        {
            this.contactPersons = contactPersons
            this.context = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            var layout: Int  = R.layout.item_contact_event;

            var itemView  = LayoutInflater.from(context).inflate(layout, parent, false);
            return MyViewHolder(itemView);
        }

        override fun getItemCount(): Int {
            return this.contactPersons.size;
        }

        /**
         * Fills all three text fields from the person at this position, overwriting whatever a
         * recycled row showed before.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val contactPerson: ContactPerson = this.contactPersons[position];
            holder.contactName.text = contactPerson.name;
            holder.contactDesg.text = contactPerson.designation;
            holder.contactPhone.text = contactPerson.ph_no;
        }

        class MyViewHolder: RecyclerView.ViewHolder
        {
            public val contactName:TextView;
            public val contactDesg:TextView;
            public val contactPhone: TextView;

            // Finds the three text views once, when the row is created, and reuses them on every
            // later bind.
            constructor(itemView: View) : super(itemView)
            {
                contactName = itemView.findViewById<TextView>(R.id.eventContactNameTextView); 
                contactDesg = itemView.findViewById<TextView>(R.id.eventContactDesgTextView);
                contactPhone = itemView.findViewById<TextView>(R.id.eventContactPhoneTextView);
            }
        }
    }


    /**
     * ACTION_DIAL with a "tel:" URI, such as "tel:12345", opens the dialer with the number filled
     * in but does not place the call. If no app can handle the intent, startActivity throws; the
     * exception is logged and a short toast tells the user.
     */
    private fun makePhoneCall(number: String)
    {
        val callIntent: Intent  = Intent(Intent.ACTION_DIAL);
        try
        {
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        }
        catch (e :Exception)
        {
            Log.d("Error", e.localizedMessage);
            Toast.makeText(context, "Couldn't make phone call!", Toast.LENGTH_SHORT)
                .show();
        }
    }
}
