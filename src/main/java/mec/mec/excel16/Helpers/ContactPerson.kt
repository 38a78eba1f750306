/*
 * Serializable contact entry; contributor is null when no readable boolean was given.
 */
package mec.mec.excel16.Helpers

import java.io.Serializable

class ContactPerson(var id:Int,var contributor:Boolean?,var name:String,var designation:String,var ph_no:String,var created_at:String):Serializable{
}
