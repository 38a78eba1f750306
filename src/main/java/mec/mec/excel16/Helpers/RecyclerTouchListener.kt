/*
 * Turns touches on a RecyclerView's rows into onClick and onLongClick calls that carry the touched
 * child view and its adapter position. Each intercepted event goes to a GestureDetector, and the
 * detector's long-press callback finds the row itself.
 */
package mec.mec.excel16.Helpers

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerTouchListener(context: Context, recycleView: RecyclerView, private val clicklistener: RecyclerViewClickListener) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector

    init {

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent report the tap on its up event.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override  fun onLongPress(e: MotionEvent) {
                val child = recycleView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child))
                }
            }
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        val child = rv.findChildViewUnder(e.x, e.y)
        // A tap outside every row reaches no callback.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clicklistener.onClick(child, rv.getChildAdapterPosition(child))
        }

        // Returning false keeps scrolling and child touch handling working.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

}
