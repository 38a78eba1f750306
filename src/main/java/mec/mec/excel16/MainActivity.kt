/*
 * Hosts a three-page tabbed pager and a floating action button that opens a bottom sheet of
 * outbound links and a contact screen. onCreate wires the pager and tabs, stores the button in the
 * companion, then calls configureBackdrop, so fab must be assigned before that call. The page
 * listener shows the button on pages 0 and 1 and hides it on page 2, while the sheet's dismiss
 * listener and state callback bring it back. A warning dialog appears at start when no connected
 * network is reported, and Back returns to the first page before leaving.
 */
package mec.mec.excel16

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import mec.mec.excel16.ui.main.SectionsPagerAdapter

class MainActivity : FragmentActivity() {
    /**
     * Held in the companion, so these are shared by every instance and outlive this activity; each
     * onCreate overwrites fab, and each configureBackdrop call overwrites mBottomSheetBehavior.
     */
    companion object{
        lateinit var fab: FloatingActionButton
        var mBottomSheetBehavior:BottomSheetBehavior<FrameLayout>? = null

    }
    lateinit var viewPager:ViewPager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(resources.getColor(R.color.black))
        }
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        viewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        // With pages at positions 0 to 2, a limit of 2 keeps all three alive from any position, so
        // swiping never recreates a page once it has been built.
        viewPager.setOffscreenPageLimit(2)
        fab = findViewById(R.id.fab)
        configureBackdrop()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Positions above 2 match no branch and leave the button as it is.
                when(position){
                    0->fab.show()
                    1->fab.show()
                    2->fab.hide()
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Checked only during creation, so regaining network later doesn't close the dialog, and
        // losing it later doesn't open one.
        if(!isNetworkAvailable())
            showCustomDialog()
    }
    /**
     * activeNetworkInfo is null when there is no default network, and a network that exists but is
     * not connected also counts as unavailable.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager = getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    private fun showCustomDialog(){
        val dialog = Dialog(this@MainActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_warning)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        // Starts from the window's current attributes so only width and height change; the copy is
        // written back to the window just before show.
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        val closeButton = dialog.findViewById<Button>(R.id.bt_close)
        closeButton.setOnClickListener { dialog.dismiss() }
        dialog.window!!.attributes = lp
        dialog.show()
    }

    /**
     * ACTION_VIEW lets the system pick an app for the URL; if none can handle it, startActivity
     * throws ActivityNotFoundException.
     */
    private fun onSocialButtonClicked(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun configureBackdrop() {
        // One dialog is built per configureBackdrop call and reused on every button tap, so its
        // listeners are attached only once.
        val dialog = BottomSheetDialog(this,R.style.AlertDialogCustom)
        val layout =layoutInflater.inflate(R.layout.backdrop_fragment,null)
        layout.setBackgroundColor(resources.getColor(android.R.color.transparent))
        dialog.setContentView(layout)
        mBottomSheetBehavior = dialog.behavior
        // The button stays hidden while the sheet is up and comes back through the dismiss
        // listener or the state callback.
        fab.setOnClickListener {
            fab.hide()
            dialog.show()
        }
        // brings the fab back once the sheet is collapsed or hidden
        val bottomCallBack = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState==BottomSheetBehavior.STATE_COLLAPSED || newState== BottomSheetBehavior.STATE_HIDDEN){
                    fab.show()
                }
            }
        }
        // Every lookup is forced with !!, so backdrop_fragment must contain each of these ids or
        // configureBackdrop, and with it onCreate, fails with a NullPointerException.
        dialog.findViewById<ImageButton>(R.id.xButtonBottom)!!.setOnClickListener{
            dialog.dismiss()
        }
        // Each link button opens its URL and then dismisses the sheet, which fires the dismiss
        // listener and shows the button again.
        dialog.findViewById<ImageButton>(R.id.social_fb_button)!!.setOnClickListener{
            onSocialButtonClicked("https://www.facebook.com/examplefest/")
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.social_ig_button)!!.setOnClickListener{
            onSocialButtonClicked("https://www.instagram.com/examplefest/")
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.social_in_button)!!.setOnClickListener{
            onSocialButtonClicked("https://www.linkedin.com/company/examplefest/")
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.social_twitter_button)!!.setOnClickListener{
            onSocialButtonClicked("https://www.twitter.com/examplefest/")
            dialog.dismiss()
        }
        dialog.findViewById<ImageButton>(R.id.social_web_button)!!.setOnClickListener{
            onSocialButtonClicked("https://examplefest.example/#/")
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.directionButtonBottom)!!.setOnClickListener{
            onSocialButtonClicked("https://maps.app.goo.gl/EXAMPLE_PLACE")
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.contactUsButtonBottom)!!.setOnClickListener {
            startActivity(Intent(this,AboutUsActivity::class.java))
            dialog.dismiss()
        }
        // Covers closes that go through dismiss rather than a sheet state change, such as the
        // close button and every link button.
        dialog.setOnDismissListener { fab.show() }

        // setBottomSheetCallback replaces any callback already set on this behavior instead of
        // adding another.
        mBottomSheetBehavior!!.setBottomSheetCallback(bottomCallBack)
    }

    /**
     * From page 1 or 2, Back animates to page 0; only on page 0 does the default handling finish
     * the activity.
     */
    override fun onBackPressed() {
        if(viewPager.currentItem!=0) {
            viewPager.setCurrentItem(0, true)
        }
        else
            super.onBackPressed()
    }

}
