/*
 * Acts as a launch gate: on first run it waits for a connected network, registers for push
 * messages under the "excel" interest, then forwards to EntryActivity. The "is_first_time" flag in
 * the private preferences file decides the path; it defaults to true and becomes false only after
 * registration. Later launches go straight to EntryActivity. When the first run has no network,
 * this screen stays up and retryButtonClicked repeats the check on each tap.
 */
package mec.mec.excel16

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.pusher.pushnotifications.PushNotifications

class NoInternetActivity : AppCompatActivity() {

    var isFirstTime = false
    lateinit var settings: SharedPreferences
    val PREF_NAME = "MyPrefsFile"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_item_internet_image)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(resources.getColor(R.color.black))
        }
        settings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key reads as true, so a fresh install takes the first-run path.
        if(settings.getBoolean("is_first_time", true)){
            Log.d("Comments", "First time")
            //the app is being launched for first time
            isFirstTime = true
            // first time task
            if (isNetworkAvailable()) {
                PushNotifications.start(applicationContext, "YOUR_PUSHER_INSTANCE_ID")
                PushNotifications.addDeviceInterest("excel")
                // Saving that app have been run once
                settings.edit().putBoolean("is_first_time", false).apply()
                startActivity(Intent(this, EntryActivity::class.java))
                // Finishing removes this gate from the back stack, so Back from EntryActivity does
                // not land here.
                finish()

            }
            else
                settings.edit().putBoolean("is_first_time", true).apply()
        }
        else{
            startActivity(Intent(this, EntryActivity::class.java))
            finish()
        }

    }

    /**
     * Does nothing while still offline, leaving the screen up for another tap; on success it
     * repeats the first-run registration and flag write.
     */
    fun retryButtonClicked(view: View){
        if (isNetworkAvailable()) {
            // Push was not registered while the first run had no network, so it is done here.
            PushNotifications.start(applicationContext, "YOUR_PUSHER_INSTANCE_ID")
            PushNotifications.addDeviceInterest("excel")
            settings.edit().putBoolean("is_first_time", false).apply()
            startActivity(Intent(this, EntryActivity::class.java))
            finish()
        }
    }

    /**
     * Same check as in MainActivity: a null or unconnected active network counts as unavailable.
     */
    private fun isNetworkAvailable(): Boolean {

        val connectivityManager: ConnectivityManager = getSystemService(
            Context.CONNECTIVITY_SERVICE ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

}
