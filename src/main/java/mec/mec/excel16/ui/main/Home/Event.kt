/*
 * Holds one event's names, texts, links, type, image and contact list as mutable properties, and
 * implements Serializable.
 */
package mec.mec.excel16.ui.main.Home

import java.io.Serializable
import java.util.ArrayList

import mec.mec.excel16.Helpers.ContactPerson

class Event(

    var codename: String,
    var name: String,
    var button_name: String,
    var button_link: String,
    var desc: String,
    var info: String,
    var type: String,
    var website: String,
    var img: String,
    var contactPersons: ArrayList<ContactPerson>

) : Serializable {




}
