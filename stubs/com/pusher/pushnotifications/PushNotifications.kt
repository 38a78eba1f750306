// Stand-in for the push notification service's client (com.pusher.pushnotifications; its package
// needs firebase-jobdispatcher, which is not served here). It keeps the instance id and the
// interests it was given and sends nothing.
package com.pusher.pushnotifications

import android.content.Context

object PushNotifications {

    var instanceId: String? = null
        private set

    val deviceInterests = mutableSetOf<String>()

    @JvmStatic
    fun start(context: Context, instanceId: String) {
        this.instanceId = instanceId
    }

    @JvmStatic
    fun addDeviceInterest(interest: String) {
        deviceInterests.add(interest)
    }
}
