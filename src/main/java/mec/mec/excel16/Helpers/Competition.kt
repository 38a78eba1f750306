/*
 * Holds one competition's parsed details and its contact people; it is Serializable, as are its
 * ArrayList and each ContactPerson in it, so a whole instance can go through Java serialization.
 */
package mec.mec.excel16.Helpers

import java.io.Serializable
import java.util.ArrayList

class Competition(
        var codename: String,
        var name: String,
        var venue: String,
        var date: String,
        var time: String,
        var format: String,
        var rules: String,
        var active: Boolean,
        var category: String,
        var about: String,
        var prize: String,
        var contactPersons: ArrayList<ContactPerson>,
        var img: String
                ) : Serializable
