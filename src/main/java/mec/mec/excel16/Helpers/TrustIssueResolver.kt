package mec.mec.excel16.Helpers

import android.content.Context
import android.net.ConnectivityManager

class TrustIssueResolver {
    companion object {
        /**
         * The same check as the activities' own isNetworkAvailable, for the adapters and screens
         * that load images from the network.
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            val connectivityManager =
                context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
    }
}
