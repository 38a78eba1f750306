/*
 * Downloads a JSON array of competitions in the background and turns each element into both a
 * HashMap and a Competition. Each Competition is appended to ListOfEverything.competitionList, and
 * the store's category lists are then sorted and saved through the passed context. Back on the
 * main thread, each completion adds 25 to the shared progress bar and increments
 * EntryActivity.counter. Once the counter reaches 4 it is reset, MainActivity opens and the entry
 * activity finishes. The context, activity and progress bar are copied from the first parameter
 * before parsing and read later by onPostExecute.
 */
package mec.mec.excel16.Helpers

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList
import java.util.HashMap

import mec.mec.excel16.EntryActivity
import mec.mec.excel16.MainActivity

import org.json.JSONArray
import org.json.JSONObject

class GetCompetitions : AsyncTask<MyTaskParams, Void, ArrayList<HashMap<String,Any>>>(){

    var context : Context? = null
    var activity : AppCompatActivity? = null
    var progressBar : ProgressBar?= null
    /**
     * Collects one map per competition and is returned as the task result, though onPostExecute
     * does not read it.
     */
    var competitionList: ArrayList<HashMap<String,Any>> = ArrayList()

    override fun doInBackground(vararg params: MyTaskParams): ArrayList<HashMap<String, Any>> {

        val sh = HttpHandler()

        val url = params[0].url
        Log.d("url", url)

        // Stored on the instance because onPostExecute needs them and dereferences them with !!,
        // so a null context, activity or progress bar crashes there.
        context = params[0].context
        activity = params[0].activity
        progressBar = params[0].progressBar

        // A failed request or a response that does not parse is logged, and the loader still
        // finishes; the saved copies stay as they were.
        try {
            val jsonStr = sh.makeServiceCall(url)

            // Parsing must come before the sort and the saves, which act on whatever
            // ListOfEverything.competitionList holds after this call.
            startCompetitionsQuery(jsonStr)
            ListOfEverything.sortCompetitions()
            ListOfEverything.saveListObject(context,ListOfEverything.ALL_COMPETITION)
            ListOfEverything.saveListObject(context,ListOfEverything.GEN_TECH)
            ListOfEverything.saveListObject(context,ListOfEverything.NON_TECH)
            ListOfEverything.saveListObject(context,ListOfEverything.CS_TECH)
            ListOfEverything.saveListObject(context,ListOfEverything.ROBOTICS)
        } catch (e: Exception) {
            Log.e("GetCompetitions", "load failed", e)
        }


        return competitionList
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onPostExecute(result: ArrayList<HashMap<String, Any>>?) {
        super.onPostExecute(result)
        Log.d("GetCompetitions", "onPostExecute")

        // Each of the four loaders adds 25, so from 0 the bar reads 25, 50, 75 and finally 100.
        progressBar!!.progress = progressBar!!.progress + 25
        EntryActivity.counter++

        if(EntryActivity.counter >= 4){
            // The counter is static on EntryActivity and shared by the loaders; resetting it
            // before navigating lets a later round start from zero.
            EntryActivity.counter = 0
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity
            // context.
            val intent = Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
            activity!!.finish()

        }

    }

    /**
     * Any missing or mistyped required key throws and ends the loop; competitions already parsed
     * stay in both lists, and the caller then skips the sort and the saves.
     */
    private fun startCompetitionsQuery(jsonStr : String){
        var jsonArray = JSONArray(jsonStr)
        // An empty array gives the range 0..-1, so nothing is added.
        for(i in 0..jsonArray.length()-1){

            val competitionJson = jsonArray.getJSONObject(i)

            val id = competitionJson.getInt("id")

            //contributor
            val contributors: JSONObject = competitionJson.getJSONObject("contributor")
            val contributorName = contributors.getString("first_name")
            val contributorMail = contributors.getString("email")

            //Contact numbers
            val contactPersons: JSONArray = competitionJson.getJSONArray("contact_numbers")
            var contactPersonsList :ArrayList<ContactPerson> = ArrayList()

            for(j in 0..contactPersons.length()-1){
                val contact = contactPersons.getJSONObject(j)

                // A missing or non-boolean contributor value becomes null instead of failing the
                // whole competition.
                val contributor: Boolean? = try{
                    contact.getBoolean("contributor")
                }catch (e:Exception){
                    null
                }

                val id = contact.getInt("id")
                val name = contact.getString("name")
                val designation = contact.getString("designation")
                val phone_number = contact.getString("phone_number")
                val created_at = contact.getString("created_at")

                contactPersonsList.add(ContactPerson(id,contributor,name,designation,phone_number,created_at))

            }

            //buttons
            val buttons: JSONArray = competitionJson.getJSONArray("buttons")
            val ename = competitionJson.getString("name")
            val img = competitionJson.getString("img")

            val ccode = competitionJson.getString("codename")

            val venue = competitionJson.getString("venue")
            val date = competitionJson.getString("date")
            val time = competitionJson.getString("time")
            val format = competitionJson.getString("format")
            val rules = competitionJson.getString("rules")
            val active = competitionJson.getBoolean("active")
            val category = competitionJson.getString("category")
            val about = competitionJson.getString("about")
            val prize = competitionJson.getString("prize")

            var c: HashMap<String,Any> = HashMap<String,Any>()
            c["name"] = ename
            c["codename"] = ccode
            c.put("img",img)

            // Only the first button is kept; with none, the button_name and button_link keys are
            // absent from the map.
            if(buttons.length()!=0){
                val button: JSONObject = buttons.getJSONObject(0)
                val button_name = button.getString("name")
                val button_link = button.getString("link")

                c["button_name"] = button_name
                c["button_link"] = button_link
            }

            c["contrib_first_name"] = contributorName
            c["contrib_email"] = contributorMail

            c["venue"] = venue
            c["date"] = date
            c["time"] = time
            c["format"] = format
            c["rules"] = rules
            c["active"] = active
            c["category"] = category
            c["about"] = about
            c["prize"] = prize



            // The map and the Competition built below share this same list instance.
            c["contact_persons"] = contactPersonsList

            competitionList.add(c)

            // Arguments follow the constructor order, codename before name; contributor and button
            // data go only into the map.
            val competition = Competition(ccode, ename, venue, date, time, format, rules, active, category, about, prize, contactPersonsList, img)
            ListOfEverything.competitionList.add(competition)
        }
    }


}
