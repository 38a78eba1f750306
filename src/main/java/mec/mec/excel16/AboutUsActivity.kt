/*
 * Shows contacts in a two-column grid built from a fixed in-memory list, and opens a popup card
 * for whichever contact is tapped. onCreate fills contactList, registers a touch listener that
 * reports tapped positions, and attaches ContactsAdapter, which binds each Contact's name,
 * designation and drawable-named photo into a grid cell. A tap goes through showDialogImage, whose
 * mail, phone and profile buttons hand off to doMailStuff, makePhoneCall and goToUrl, each
 * starting another activity with an Intent. The adapter and the tap handler both index the same
 * contactList, so list order is grid order.
 */
package mec.mec.excel16

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView

import java.util.ArrayList

import mec.mec.excel16.Helpers.Contact
import mec.mec.excel16.Helpers.RecyclerTouchListener
import mec.mec.excel16.Helpers.RecyclerViewClickListener

class AboutUsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate after setContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactRecyclerView : RecyclerView
    /**
     * Shared data for the grid and the tap handler: the adapter gets this same ArrayList
     * reference, so positions in both agree.
     */
    var contactList : ArrayList<Contact> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // navigationBarColor exists only from API 21 (Lollipop), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.black)
        }

        contactRecyclerView = findViewById(R.id.contactRecyclerView)

        // The order of these adds is the grid order and the position index; tapping the third cell
        // (position 2) opens the third entry added here.
        contactList.add(Contact("Member 01","Chairman","member01@club.example","http://linkedin.com/in/member-01","5550100001","member01"))
        contactList.add(Contact("Member 02","General Secretary","member02@club.example","https://www.linkedin.com/in/member-02","5550100002","member02"))
        contactList.add(Contact("Member 03","Joint Secretary","member03@club.example","https://www.linkedin.com/in/member-03","5550100003","member03"))
        contactList.add(Contact("Member 04","Event Manager","member04@club.example","https://www.linkedin.com/in/member-04","5550100004","member04"))
        contactList.add(Contact("Member 05","Event Manager","member05@club.example","https://www.linkedin.com/in/member-05","5550100005","member05"))
        contactList.add(Contact("Member 06","Marketing Manager","member06@club.example","https://www.linkedin.com/in/member-06","5550100006","member06"))
        contactList.add(Contact("Member 07","PC Marketing Manager","member07@club.example","https://www.linkedin.com/in/member-07","5550100007","member07"))
        contactList.add(Contact("Member 08","Finance Manager","member08@club.example","https://www.linkedin.com/in/member-08","5550100008","member08"))
        contactList.add(Contact("Member 09","General Tech Manager","member09@club.example","https://www.linkedin.com/in/member-09","5550100009","member09"))
        contactList.add(Contact("Member 10","CS Tech Manager","member10@club.example","https://www.linkedin.com/in/member-10","5550100010","member10"))
        contactList.add(Contact("Member 11","Web Manager","member11@club.example","https://www.linkedin.com/in/member-11","5550100011","member11"))
        contactList.add(Contact("Member 12","Non-Tech Manager","member12@club.example","http://linkedin.com/in/member-12","5550100012","member12"))
        contactList.add(Contact("Member 13","Publicity Manager","member13@club.example","https://www.linkedin.com/in/member-13","5550100013","member13"))
        contactList.add(Contact("Member 14","Media Relations Manager","member14@club.example","https://www.linkedin.com/in/member-14/","5550100014","member14"))
        contactList.add(Contact("Member 15","Conferences and Workshops Manager","member15@club.example","https://www.linkedin.com/in/member-15","5550100015","member15"))
        contactList.add(Contact("Member 16","Conferences Manager","member16@club.example","https://www.linkedin.com/in/member-16/","5550100016","member16"))
        contactList.add(Contact("Member 17","Social Initiatives Manager","member17@club.example","https://www.linkedin.com/in/member-17/","5550100017","member17"))
        contactList.add(Contact("Member 18","Talks Manager","member18@club.example","https://www.linkedin.com/in/member-18","5550100018","member18"))
        contactList.add(Contact("Member 19","Online Media Relations","member19@club.example","https://www.linkedin.com/in/member-19","5550100019","member19"))
        contactList.add(Contact("Member 20","Design Manager","member20@club.example","https://www.linkedin.com/in/member-20/","5550100020","member20"))
        contactList.add(Contact("Member 21","Content Manager","member21@club.example","https://in.linkedin.com/in/member-21","5550100021","member21"))

        // The position indexes contactList directly, which holds because the adapter shows this
        // list unchanged and in order. A long press does nothing.
        val listener : RecyclerViewClickListener = object:RecyclerViewClickListener{
            override fun onClick(view: View, position: Int) {
                showDialogImage(contactList.get(position))
            }

            override fun onLongClick(view: View, position: Int) {

            }
        }

        // Taps are caught at the RecyclerView level rather than by click listeners in the adapter,
        // which sets none.
        contactRecyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                applicationContext,
                contactRecyclerView,
                listener
            )
        )

        // With a span count of 2, positions 0 and 1 fill the first row and 2 and 3 the second, so
        // the 21 entries give 11 rows with one cell in the last.
        val layoutManager = GridLayoutManager(this,2)
        contactRecyclerView.layoutManager = layoutManager

        val adapter = ContactsAdapter(this,contactList)
        contactRecyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

    }

    /**
     * Builds a new Dialog on every tap rather than reusing one. It closes through the close
     * button, or through the back key because it is cancelable.
     */
    private  fun showDialogImage(contact: Contact){

        val dialog = Dialog(this)
        // Must come before setContentView; requesting a window feature after content is added
        // throws AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_contact_image)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        val btClose: View = dialog.findViewById(R.id.bt_close)
        btClose.setOnClickListener { dialog.dismiss() }

        val textName : TextView = dialog.findViewById(R.id.dialogName)
        textName.text = contact.name

        val textDesg : TextView = dialog.findViewById(R.id.dialogDesg)
        textDesg.text = contact.designation

        // The contact photo is looked up by its drawable name
        val img : String = "drawable/${contact.img}"

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException. The catch below handles this, so the dialog still opens,
        // with the layout's default image.
        val imageResource: Int = resources.getIdentifier(img, null, packageName)
        try {
            val res: Drawable =resources.getDrawable(imageResource)
            val mImage : ImageView = dialog.findViewById(R.id.dialogImage)
            mImage.setImageDrawable(res)
        } catch (e: Exception) {
            Log.d("Error",e.localizedMessage)
        }

        val emailButton: ImageView = dialog.findViewById(R.id.dialogMail)
        emailButton.setOnClickListener { doMailStuff(contact.email) }

        val phoneButton: ImageView = dialog.findViewById(R.id.dialogPhone)
        phoneButton.setOnClickListener { makePhoneCall(contact.phone) }

        val linkedinButton: ImageView = dialog.findViewById(R.id.dialogLinkedin)
        linkedinButton.setOnClickListener { goToUrl(contact.linkedin) }

        dialog.show()
    }

    /**
     * The message/rfc822 type limits the chooser to apps that handle mail. EXTRA_EMAIL expects a
     * String array, so the single address is wrapped in one.
     */
    private fun doMailStuff(email : String) {

        Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            try {
                startActivity(Intent.createChooser(this, "Send mail..."))
            } catch (ex: ActivityNotFoundException)

            {
                // Inside apply, this is the Intent, so the activity must be named explicitly as
                // the Toast context.
                Toast.makeText(this@AboutUsActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call and no call permission is needed.
     */
    private fun makePhoneCall(number : String) {
        val intentCall = Intent(Intent.ACTION_DIAL)
        try {
            intentCall.data = Uri.parse("tel:$number")
            startActivity(intentCall)
        } catch (e: java.lang.Exception) {
            Log.d("Error",e.localizedMessage)
            Toast.makeText(applicationContext,"Couldn't make phone call!",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uri.parse does no validation. If no app can open the URL, the exception is only logged and
     * the user sees no message.
     */
    private fun goToUrl(url:String){
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }catch ( e: Exception){
            Log.d("Error",e.localizedMessage)
        }
    }

    /**
     * A nested class, not an inner one, so it has no reference to the activity beyond the context
     * passed in.
     */
    class ContactsAdapter(var context: Context, var contactsList: ArrayList<Contact>): RecyclerView.Adapter<ContactsAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            // Passing parent with attachToRoot false lets the item's layout params resolve against
            // the RecyclerView, which attaches the view itself.
            val view  = LayoutInflater.from(context).inflate(R.layout.item_grid_image,parent,false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int= contactsList.size

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

            val contact = contactsList.get(position)
            holder.name.text = contact.name
            holder.desg.text = contact.designation
            // With a null type argument, the "drawable/" prefix tells getIdentifier the resource
            // type, and the package comes from the context.
            val img : String = "drawable/${contact.img}"

            val imageResource: Int = context.resources.getIdentifier(img, null, context.packageName)

            // This uses the same name-to-resource lookup as the dialog. On failure it logs the
            // lookup string, such as drawable/<img>, to show which resource was not found.
            try {
                val res = context.resources.getDrawable(imageResource)
                holder.img.setImageDrawable(res)
            } catch (e: Exception) {
                Log.e("error",e.localizedMessage)
                Log.e("Missing file",img)
            }
        }

        /**
         * Child views are found once when the holder is created and are reused on every bind.
         */
        class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
            val img: CircularImageView =view.findViewById(R.id.contactCardImg)
            val name = view.findViewById<TextView>(R.id.contactCardName)
            val desg = view.findViewById<TextView>(R.id.contactCardDesg)
        }
    }
}
