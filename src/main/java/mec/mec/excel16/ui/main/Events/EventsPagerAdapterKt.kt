@file:JvmName("EventsPagerAdapterKt")

package mec.mec.excel16.ui.main.Events

import mec.mec.excel16.R

/**
 * Tab titles in page order. Entry n titles the fragment returned for position n in
 * EventsPagerAdapter.getItem.
 */
internal val TAB_TITLES = arrayOf(
        R.string.event_tab_text_1,
        R.string.event_tab_text_2,
        R.string.event_tab_text_3,
        R.string.event_tab_text_4
)
