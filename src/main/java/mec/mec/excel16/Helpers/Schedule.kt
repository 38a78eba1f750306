/*
 * Serializable schedule entry ordered by its date string.
 */
package mec.mec.excel16.Helpers

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class Schedule(var codename: String, var name: String, var venue: String, var category: String, var date: String, var time: String,var day: Int,var img : String) : Serializable, Comparable<Schedule> {
    /**
     * Set to the moment of creation, not derived from date.
     */
    var realTime: Date = Calendar.getInstance().time
    override fun compareTo(other: Schedule): Int {
        // Plain string comparison, so it orders by characters.
        return date.compareTo(other.date)
    }
}
