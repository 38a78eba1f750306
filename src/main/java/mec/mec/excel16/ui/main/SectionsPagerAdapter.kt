package mec.mec.excel16.ui.main

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import mec.mec.excel16.R
import mec.mec.excel16.ui.main.Calendar.CalendarFragment
import mec.mec.excel16.ui.main.Events.EventsFragment
import mec.mec.excel16.ui.main.Home.HomeFragment

/**
 * Order matters: the title at index i labels the fragment getItem returns for position i, and
 * getCount must equal this array's size.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_2,
    R.string.tab_text_3
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context,fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment{
        when(position){
            0->return HomeFragment()
            1->return EventsFragment()
            2->return CalendarFragment()
        }
        return HomeFragment() //does not ever get called as position will always be 0,1 or 2
    }

    // The position indexes TAB_TITLES directly, so it must be 0, 1 or 2.
    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    // Must stay in step with the getItem branches and the length of TAB_TITLES.
    override fun getCount(): Int {
        return 3
    }
}
