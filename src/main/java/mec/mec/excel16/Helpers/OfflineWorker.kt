package mec.mec.excel16.Helpers

import android.content.Context
import android.content.Intent
import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import mec.mec.excel16.MainActivity

class OfflineWorker: AsyncTask<MyTaskParams, Void, Void>() {

    private var activity: AppCompatActivity? = null
    private var context: Context? = null

    /**
     * All lists load before either sort runs, so the sorts see the full data. Only params[0] is
     * read. A list that was never saved, because its online load failed, stays empty and the
     * others still load.
     */
    override fun doInBackground(vararg params: MyTaskParams?): Void? {
        context = params[0]!!.context
        activity = params[0]!!.activity
        runCatching { ListOfEverything.loadHighLightedEventObject(context) }
        runCatching { ListOfEverything.loadAllEventsObject(context) }
        runCatching { ListOfEverything.loadAllCompetitionsObject(context) }
        runCatching { ListOfEverything.loadSchedules(context) }
        ListOfEverything.sortEvents()
        ListOfEverything.sortCompetitions()
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // FLAG_ACTIVITY_NEW_TASK lets a plain Context start an activity outside an Activity task.
        context!!.startActivity(Intent(context,MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Closes the calling screen so Back does not return to it.
        activity!!.finish()
    }
}
