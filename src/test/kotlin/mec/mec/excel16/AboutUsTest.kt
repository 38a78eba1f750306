/*
 * Checks the About Us screen end to end: the member grid's size and first labels, a tap that opens
 * the contact dialog, and each dialog button starting its mail chooser, dial or profile intent. It
 * ends with the case where no activity can take the mail intent and a toast is shown instead.
 */
package mec.mec.excel16

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    @Test
    fun membersOpenTheirContactDialog() {
        val activity = launch(AboutUsActivity::class.java)
        val grid = activity.findViewById<RecyclerView>(R.id.contactRecyclerView)
        assertEquals(21, grid.adapter!!.itemCount)
        // The cells' texts alternate name and designation, so the first four texts cover the first
        // two members.
        assertEquals(listOf("Member 01", "Chairman", "Member 02", "General Secretary"), texts(grid).take(4))

        assertNotNull(grid.getChildAt(0).findViewById<ImageView>(R.id.contactCardImg).drawable)

        // Position 1 is the second member, so the dialog must show "Member 02".
        tap(grid, 1)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<ImageView>(R.id.dialogImage).drawable)
        assertEquals("Member 02", dialog.findViewById<TextView>(R.id.dialogName).text.toString())
        assertEquals("General Secretary", dialog.findViewById<TextView>(R.id.dialogDesg).text.toString())

        dialog.findViewById<android.view.View>(R.id.dialogMail).performClick()
        // nextStarted pops started intents in order, so each button's intent is read right after
        // its click.
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        // EXTRA_EMAIL holds an array of addresses, hence toList for the comparison.
        assertEquals(listOf("member02@club.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        dialog.findViewById<android.view.View>(R.id.dialogPhone).performClick()
        assertEquals("tel:5550100002", nextStarted()!!.dataString)
        dialog.findViewById<android.view.View>(R.id.dialogLinkedin).performClick()
        assertEquals("https://www.linkedin.com/in/member-02", nextStarted()!!.dataString)

        // From here startActivity throws when no declared activity resolves the intent, which is
        // what makes the app fall back to its toast.
        shadowOf(app as android.app.Application).checkActivities(true)
        dialog.findViewById<android.view.View>(R.id.dialogMail).performClick()
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast())
    }
}
