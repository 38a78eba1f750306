/*
 * Builds a three-tab day timeline where a bottom navigation bar switches which day's schedule is
 * visible. onCreate attaches three DayOneFragment instances, one per day, under the tags "1", "2"
 * and "3", with only day one visible. onCreateView inflates the layout and makes this class the
 * navigation listener. Switching is a hide-and-show on the same fragment manager, so each day's
 * fragment and its list stay alive and are not rebuilt on every tap. ACTIVE_FRAG is the shared
 * state that says which day to hide next.
 */
package mec.mec.excel16.ui.main.Calendar

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import mec.mec.excel16.R

class CalendarFragment : Fragment(), BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Set in onCreate; the navigation handler dereferences it with !!, which is fine because
     * onCreateView, where the listener is registered, runs after onCreate.
     */
    var fm: FragmentManager? = null
    var dayOneFrag: Fragment = DayOneFragment(1)
    var dayTwoFrag: Fragment = DayOneFragment(2)
    var dayThreeFrag: Fragment = DayOneFragment(3)
    /**
     * Must always name the visible day, because every switch hides exactly this fragment before
     * showing the new one.
     */
    var ACTIVE_FRAG: Fragment = dayOneFrag
    private var dayOneEventsRecyclerView: RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fm = fragmentManager
        // A re-created screen finds its days restored under their tags and takes them back, with
        // the one left shown, instead of adding three more.
        if (fm!!.findFragmentByTag("1") != null) {
            dayOneFrag = fm!!.findFragmentByTag("1")!!
            dayTwoFrag = fm!!.findFragmentByTag("2")!!
            dayThreeFrag = fm!!.findFragmentByTag("3")!!
            // first throws NoSuchElementException if all three restored days are hidden.
            ACTIVE_FRAG = listOf(dayOneFrag, dayTwoFrag, dayThreeFrag).first { !it.isHidden }
            return
        }
        // Days three and two are added hidden and day one last and visible, each in its own
        // transaction, so at start exactly one day shows and it matches the initial ACTIVE_FRAG.
        fm!!.beginTransaction()
                .add(
                        R.id
                                .timeline_container, dayThreeFrag,
                        "3"
                )
                .hide(dayThreeFrag)
                .commit()
        fm!!.beginTransaction()
                .add(
                        R.id
                                .timeline_container, dayTwoFrag,
                        "2"
                )
                .hide(dayTwoFrag)
                .commit()
        fm!!.beginTransaction()
                .add(
                        R.id
                                .timeline_container, dayOneFrag,
                        "1"
                )
                .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_calendar, container, false)
        val navigation: BottomNavigationView = root.findViewById(R
                .id.navigationBottomTimeline)
        navigation.setOnNavigationItemSelectedListener(this)


        return root
    }

    /**
     * Returning true lets the bar mark the item as selected; an unknown id returns false and the
     * selection stays as it was.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.dayOne -> {
                Log.d("NavigationItem", "DayOne")
                // Choosing the day already shown hides and shows the same fragment in one
                // transaction, so it stays visible.
                fm!!.beginTransaction().hide(ACTIVE_FRAG).show(dayOneFrag).commit()
                ACTIVE_FRAG = dayOneFrag
                return true
            }
            R.id.dayTwo -> {
                Log.d("NavigationItem", "DayTwo")
                fm!!.beginTransaction().hide(ACTIVE_FRAG).show(dayTwoFrag).commit()
                ACTIVE_FRAG = dayTwoFrag
                return true
            }
            R.id.dayThree -> {
                Log.d("NavigationItem", "DayThree")
                fm!!.beginTransaction().hide(ACTIVE_FRAG).show(dayThreeFrag).commit()
                ACTIVE_FRAG = dayThreeFrag
                return true
            }
        }
        return false
    }


}
