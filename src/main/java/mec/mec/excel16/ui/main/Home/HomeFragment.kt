package mec.mec.excel16.ui.main.Home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.github.islamkhsh.CardSliderViewPager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter
import jp.wasabeef.recyclerview.animators.FadeInAnimator

import mec.mec.excel16.Helpers.ListOfEverything
import mec.mec.excel16.Helpers.Notification
import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener
import mec.mec.excel16.R

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class HomeFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    private var mPager: ViewPager? = null
    private val NUM_PAGES = 5

    private lateinit var notificationsRecyclerView: androidx.recyclerview.widget.RecyclerView

    // The listener the shown view added to the notifications; removed with the view.
    private var notificationUpdate: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var inflatedView = inflater.inflate(R.layout.fragment_home, container, false)





        //Configuring EventsPager
        val eventsPager = inflatedView.findViewById<CardSliderViewPager>(R.id.viewPagerCards)
        // The adapter stays null if the fragment has no context yet.
        eventsPager.adapter = context?.let {
            EventsCardAdapter(ListOfEverything.highlightedEventList,
                it
            )
        }



        //Configuring notifications
        notificationsRecyclerView = inflatedView.findViewById(R.id.notificationsRecyclerview)

        notificationsRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        notificationsRecyclerView.itemAnimator = FadeInAnimator()

        // The adapter holds the shared notificationList itself, so the listener below refills that
        // same list in place and notifyDataSetChanged is enough to show the new contents.
        val adapter = NotificationAdapter(ListOfEverything.notificationList, context!!)

        // Wraps the adapter so rows slide in from the bottom over 200 ms.
        val notfAdapter = SlideInBottomAnimationAdapter(adapter)
        notfAdapter.setDuration(200)

        notificationsRecyclerView.addOnItemTouchListener(
           RecyclerTouchListener(context!!, notificationsRecyclerView, object : RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {

               // Position indexes notificationList directly; a detailedMsg of "none" means there
               // is no detail to show, so the tap is ignored.
               if(ListOfEverything.notificationList.get(position).detailedMsg != "none"){
                   showDialogNotification(ListOfEverything.notificationList.get(position))
               }


            }

            override fun onLongClick(view: View, position: Int) {}


        })
        )

        val nothingToDisplayTextView: TextView = inflatedView.findViewById(R.id.nothingToDisplayTextView)


        val notificationUpdate = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                // An empty snapshot leaves the current list, adapter and placeholder untouched.
                if (dataSnapshot.hasChildren()) {
                    // Cleared before refilling so repeated onDataChange calls do not duplicate
                    // entries.
                    ListOfEverything.notificationList.clear()

                    for (data in dataSnapshot.children) {
                        // Children that do not map to Notification are skipped, so the list can
                        // end up empty even when the snapshot has children.
                        if (data.getValue(Notification::class.java) != null) {
                            ListOfEverything.notificationList.add(data.getValue(Notification::class.java)!!)
                        }
                    }
                    // Snapshot children arrive in key order; reversing puts the last child first.
                    ListOfEverything.notificationList.reverse()

                    // The saved copy is what the offline branch loads; a save failure is only
                    // logged and the list is still shown.
                    try {
                        ListOfEverything.saveListObject(context, ListOfEverything.NOTIFICATIONS)
                    }catch (e: Exception){
                        Log.d("Firebase", "error")
                    }


                    // The adapter is attached only once data has arrived.
                    notificationsRecyclerView.adapter = notfAdapter
                    notfAdapter.notifyDataSetChanged()





                    if (ListOfEverything.notificationList.size == 0) {
                        nothingToDisplayTextView.visibility = View.VISIBLE
                    } else {
                        nothingToDisplayTextView.visibility = View.GONE
                    }
                }


            }//OnDataChanged

            override fun onCancelled(databaseError: DatabaseError) {
                // Getting Post failed, log a message
                Log.w("Firebase", "loadPost:onCancelled", databaseError.toException())
            }
        }

        if (isNetworkAvailable()) {

            val database = FirebaseDatabase.getInstance()
            val myRef = database.reference
            // addValueEventListener fires once with the current data and again on every later
            // change while the view is shown, each time rebuilding the list.
            myRef.child("notifications").addValueEventListener(notificationUpdate)
            this.notificationUpdate = notificationUpdate

        } else {
            // Offline, the list comes from the copy saved by an earlier online load, and may be
            // empty; with no copy saved yet (no notification came while online) it stays empty.
            try {
                ListOfEverything.loadNotificationObject(context)
            } catch (e: Exception) {
                Log.d("Firebase", "no saved notifications")
            }
            if (ListOfEverything.notificationList.isEmpty()) {
                nothingToDisplayTextView.visibility = View.VISIBLE
            } else {
                nothingToDisplayTextView.visibility = View.GONE
            }
            notificationsRecyclerView.adapter = notfAdapter
            notfAdapter.notifyDataSetChanged()
        }





        return inflatedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        notificationUpdate?.let {
            FirebaseDatabase.getInstance().reference.child("notifications").removeEventListener(it)
        }
        notificationUpdate = null
    }

    private fun showDialogNotification(notification: Notification){
        var dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_notification_detail)
        // Transparent window background so only the dialog layout's own drawing shows around the
        // content.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        dialog.findViewById<View>(R.id.bt_close)
            .setOnClickListener{
                dialog.dismiss()
            }

        val title = dialog.findViewById<TextView>(R.id.notificationDialogTitle)
        title.text = notification.title

        val content = dialog.findViewById<TextView>(R.id.notificationDialogContent)
        // Needed for links inside the HTML message to respond to taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.text = Html.fromHtml(notification.detailedMsg)

        dialog.show()



    }


    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        fun onFragmentInteraction(uri: Uri)
    }

    /*------Checks whether user has network connection or not-------*/
    private fun isNetworkAvailable(): Boolean {
        // Throws if called while the fragment is detached from its context.
        val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // Arguments go in a Bundle so they are kept when the fragment is recreated and
                // read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
