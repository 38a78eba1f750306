/*
 * Receives Firebase Cloud Messaging messages and passes each straight to the base class without
 * further handling.
 */
package mec.mec.excel16.Helpers

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService :FirebaseMessagingService(){

    val TAG="FirebaseMsgingService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }


}
