/*
 * Callbacks that receive a touched row's view and its adapter position.
 */
package mec.mec.excel16.Helpers

import android.view.View

interface RecyclerViewClickListener{
    fun onClick(view: View, position: Int)
    fun onLongClick(view: View, position: Int)
}
