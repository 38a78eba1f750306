/*
 * Serializable holder for a notification's title, short message, detailed message, date and time,
 * all kept as strings.
 */
package mec.mec.excel16.Helpers

import java.io.Serializable

class Notification : Serializable{
    lateinit var title:String
    lateinit var msg:String
    lateinit var date:String
    lateinit var time:String
    lateinit var detailedMsg:String

    /**
     * Leaves every field unset, so reading one before assignment throws.
     */
    constructor(){}
    /**
     * detailedMsg comes third, before date and time.
     */
    constructor(title: String, msg: String,detailedMsg: String, date: String, time: String) {
        this.title = title
        this.msg = msg
        this.date = date
        this.time = time
        this.detailedMsg=detailedMsg
    }
}
