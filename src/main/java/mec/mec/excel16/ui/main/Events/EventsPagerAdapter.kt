/*
 * Supplies the four tabs of one competition's detail screen, creating each tab's fragment from a
 * different part of the same Competition. The tab title for each position is read from TAB_TITLES.
 * getItem, getPageTitle and getCount must agree on four positions in the same order.
 */
package mec.mec.excel16.ui.main.Events

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import mec.mec.excel16.Helpers.Competition
import mec.mec.excel16.R

/**
 * The order must match the positions in getItem: about, format, rules, contact.
 */
internal val TAB_TITLES = arrayOf(
        R.string.event_tab_text_1,
        R.string.event_tab_text_2,
        R.string.event_tab_text_3,
        R.string.event_tab_text_4
)

class EventsPagerAdapter(private val context: Context, val competition: Competition, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> {
                FragmentEventAbout(competition)
            }
            1 -> {
                FragmentEventFormat(competition.format)
            }
            2 -> {

                FragmentEventRules(competition.rules)
            }
            3 -> {

                FragmentEventContact(competition.contactPersons)
            }
            else -> {
                FragmentEventContact(competition.contactPersons)
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes TAB_TITLES by position, so getCount must not exceed the array's size.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        // Fixed at the four entries of TAB_TITLES.
        return 4
    }
}
