/*
 * Downloads the schedule as a JSON array in the background, builds a Schedule for each entry and
 * appends it to the shared day 1, 2 or 3 list in ListOfEverything, then saves those three lists.
 * Completion uses the same handshake as GetEvents: it adds 25 to the progress bar and increments
 * EntryActivity.counter, and the task that reaches 4 opens MainActivity and finishes the activity.
 */
package mec.mec.excel16.Helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import mec.mec.excel16.EntryActivity
import mec.mec.excel16.MainActivity

import org.json.JSONArray

@SuppressLint("StaticFieldLeak")
class GetSchedule: AsyncTask<MyTaskParams, Void, Void?>() {
    var eventList = ArrayList<HashMap<String, String>>()
    var progressBar: ProgressBar? = null
    private var context: Context? = null
    var activity: AppCompatActivity? = null

    override fun doInBackground(vararg params: MyTaskParams): Void? {

        val sh = HttpHandler()

        // Making a request to url and getting response
        val url = params[0].url

        Log.d("url", url)

        context = params[0].context

        activity = params[0].activity

        progressBar = params[0].progressBar

        // A failed request or a response that does not parse is logged, and the loader still
        // finishes; the saved copies stay as they were.
        try {
            val jsonStr = sh.makeServiceCall(url)

            // Entries are appended to the day lists as they parse, so a bad entry leaves the
            // earlier ones in memory while the three saves are skipped.
            startScheduleQuery(jsonStr)
            ListOfEverything.saveListObject(context, ListOfEverything.DAY_1_SCHEDULE)
            ListOfEverything.saveListObject(context, ListOfEverything.DAY_2_SCHEDULE)
            ListOfEverything.saveListObject(context, ListOfEverything.DAY_3_SCHEDULE)
        } catch (e: Exception) {
            Log.e("GetSchedule", "load failed", e)
        }

        // Nothing is returned; the parsed schedule reaches the rest of the app only through the
        // ListOfEverything day lists.
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        Log.d("GetSchedule", "onPostExecute")
        progressBar!!.progress = progressBar!!.progress+25
        EntryActivity.counter++
        if(EntryActivity.counter >= 4){
            EntryActivity.counter = 0
            context!!.startActivity(Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity!!.finish()
        }
    }

    private fun startScheduleQuery(jsonStr : String){

        val jsonArray = JSONArray(jsonStr)
        // looping through all schedule entries
        for (i in 0 until jsonArray.length()) {

            val c = jsonArray.getJSONObject(i)

            val eventName = c.getString("name")
            // The codename is optional here; an entry without it gets an empty code name rather
            // than stopping the whole schedule.
            val codeName: String = try {
                c.getString("codename")
            } catch (e: Exception) {
                ""
            }
            val img = c.getString("img")
            val venue = c.getString("venue")
            val category = c.getString("category")
            val date = c.getString("date")
            val time = c.getString("time")
            // A missing or non-numeric day throws and stops the loop, like the other required
            // keys.
            val day = c.getInt("day")



            val scheduleObject = Schedule(codeName,eventName, venue, category, date, time, day, img)


            // Entries whose day is not 1, 2 or 3 are built but stored nowhere; for example, day 4
            // is parsed and then dropped.
            when(day){
                1 -> {
                    ListOfEverything.dayOneList.add(scheduleObject)
                }
                2 -> {
                    ListOfEverything.dayTwoList.add(scheduleObject)
                }
                3 -> {
                    ListOfEverything.dayThreeList.add(scheduleObject)
                }
            }
        }
    }
}
