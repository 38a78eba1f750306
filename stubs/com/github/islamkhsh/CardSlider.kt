// Stand-in for the card slider library (com.github.islamkhsh, not served here): the members this
// app calls. CardSliderViewPager shows one page per item; each page is the item's content layout,
// bound by the adapter's bindView.
package com.github.islamkhsh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class CardSliderViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)

abstract class CardSliderAdapter<T>(private val items: ArrayList<T>) : PagerAdapter() {

    abstract fun bindView(position: Int, itemContentView: View, item: T?)

    abstract fun getItemContentLayout(position: Int): Int

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(getItemContentLayout(position), container, false)
        bindView(position, page, items[position])
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
