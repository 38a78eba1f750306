/*
 * Downloads the event catalogue as a JSON array on a background thread. Each element becomes an
 * Event added to the shared ListOfEverything.eventList and a string-keyed map kept in this task's
 * own list, and then the shared lists are sorted and saved. When the task finishes on the UI
 * thread, it adds 25 to the progress bar and increments the counter held in EntryActivity.
 * Whichever task brings that counter to 4 resets it, opens MainActivity and finishes the given
 * activity. The context, activity and progress bar come from the first MyTaskParams and are kept
 * in fields so the UI-thread step can use them.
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
import mec.mec.excel16.ui.main.Home.Event

import org.json.JSONArray

@SuppressLint("StaticFieldLeak")
class GetEvents: AsyncTask<MyTaskParams, Void, ArrayList<HashMap<String, Any>>>() {

    /**
     * One map per parsed event, filled by startEventQuery and returned as the task result; if
     * parsing stops partway, it holds only the events before the failure.
     */
    var eventList = ArrayList<HashMap<String, Any>>()
    var progressBar: ProgressBar? = null
    var context: Context? = null
    var activity: AppCompatActivity? = null

    override fun doInBackground(vararg params: MyTaskParams): ArrayList<HashMap<String, Any>> {

        val sh = HttpHandler()

        // Making a request to url and getting response
        val url = params[0].url

        Log.d("url", url)

        // The params only arrive in doInBackground, so they are copied into fields here for
        // onPostExecute to read afterwards.
        context = params[0].context
        activity = params[0].activity
        progressBar = params[0].progressBar


        // A failed request or a response that does not parse is logged, and the loader still
        // finishes; the saved copies stay as they were.
        try {
            val jsonStr = sh.makeServiceCall(url)

            // Parsing appends to ListOfEverything.eventList as it goes, so a malformed element
            // partway through leaves the earlier events in that shared list but skips the sort and
            // all four saves below.
            startEventQuery(jsonStr)

            ListOfEverything.sortEvents()//Sorting events
            ListOfEverything.saveListObject(context, ListOfEverything.ALL_EVENT)
            ListOfEverything.saveListObject(context, ListOfEverything.TALK)
            ListOfEverything.saveListObject(context, ListOfEverything.WORKSHOP)
            ListOfEverything.saveListObject(context, ListOfEverything.EVENT)
        } catch (e: Exception) {
            Log.e("GetEvents", "load failed", e)
        }

        return eventList
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onPostExecute(result: ArrayList<HashMap<String, Any>>?) {
        super.onPostExecute(result)
        Log.d("GetEvents", "onPostExecute")
        // Each finished loader adds 25 whether its load succeeded or not, so four completions add
        // 100 in total.
        progressBar!!.progress = progressBar!!.progress+25
        EntryActivity.counter++
        if(EntryActivity.counter >= 4){
            // Resetting before leaving lets the loaders count from zero again if they are run
            // later.
            EntryActivity.counter = 0
            // FLAG_ACTIVITY_NEW_TASK is set because the start goes through the stored Context
            // rather than through an Activity method.
            context!!.startActivity(Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity!!.finish()
        }

    }

    /**
     * Every key read with getString, getInt, getJSONArray or getJSONObject is required; a missing
     * one throws, ends the loop and lands in the catch in doInBackground. Only a contact's
     * contributor flag and an empty buttons array are tolerated.
     */
    private fun startEventQuery(jsonStr : String){

        val jsonArray = JSONArray(jsonStr)
        for(i in 0 until jsonArray.length()){

            //Variable Initialisations

            val c = jsonArray.getJSONObject(i)

            val name = c.getString("name")
            val codeName = c.getString("codename")
            val image = c.getString("img")
            val description = c.getString("description")
            val overview = c.getString("info")
            val type = c.getString("type")
            val website = c.getString("website")
            val createdAt = c.getString("created_at")
            val buttons = c.getJSONArray("buttons")
            val contributor = c.getJSONObject("contributor")
            val contributorName = contributor.getString("first_name")
            val contributorMail = contributor.getString("email")

            val contactPersonsList = c.getJSONArray("contact_numbers")
            val contactPersons = ArrayList<ContactPerson>()


            //Contact Persons Part

            for( j in 0 until contactPersonsList.length()){
                val contactPerson = contactPersonsList.getJSONObject(j)
                // A missing or non-boolean contributor flag is stored as null instead of aborting
                // the whole event.
                val contributor: Boolean? = try{
                    contactPerson.getBoolean("contributor")
                }catch (e: Exception){
                    null
                }
                val id = contactPerson.getInt("id")
                val personName = contactPerson.getString("name")
                val designation = contactPerson.getString("designation")
                val number = contactPerson.getString("phone_number")
                val contactCreatedAt = contactPerson.getString("created_at")

                val contactPersonObject = ContactPerson(id,contributor,personName,designation,number,contactCreatedAt)
                contactPersons.add(contactPersonObject)
            }

            val tmpMap = HashMap<String, Any>()
            tmpMap["name"] = name
            tmpMap["codename"] = codeName
            tmpMap["img"] = image
            tmpMap["description"] = description
            tmpMap["info"] = overview
            tmpMap["type"] = type
            tmpMap["website"] = website
            tmpMap["created_at"] = createdAt
            // Empty defaults mean the map and the Event always get a String button; for example,
            // buttons = [] leaves both name and link as "".
            tmpMap["button_name"] = ""
            tmpMap["button_link"] = ""

            if (buttons.length()!=0){

                // Only the first button is read; any further entries are ignored.
                val button = buttons.getJSONObject(0)
                val buttonName = button.getString("name")
                val buttonLink = button.getString("link")

                tmpMap["button_name"] = buttonName
                tmpMap["button_link"] = buttonLink
            }
            //Contributor Part

            tmpMap["contrib_first_name"] = contributorName
            tmpMap["email"] = contributorMail
            tmpMap["contact_persons"] = contactPersons

            //Constructing the event object

            val eventObject = Event(
                codeName,
                name,
                tmpMap["button_name"] as String,
                tmpMap["button_link"] as String,
                description,
                overview,
                type,
                website,
                image,
                contactPersons
            )

            //Adding the event object to Main list
            ListOfEverything.eventList.add(eventObject)


            //Saving the hashmap to be passed as ListView data
            eventList.add(tmpMap)

        }

    }

}
