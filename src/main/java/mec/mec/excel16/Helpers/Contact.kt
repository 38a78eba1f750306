/*
 * Read-only holder for a contact's name, designation, email, linkedin, phone and img values.
 */
package mec.mec.excel16.Helpers

class Contact (val name: String, val designation: String, val email: String, val linkedin:String, val phone: String,val img:String){
}
