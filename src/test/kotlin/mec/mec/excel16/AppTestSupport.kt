package mec.mec.excel16

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import server.FestivalServer
import java.io.File

val app: Context get() = RuntimeEnvironment.getApplication()

/** Runs the main looper, and lets background threads work, until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun setOnline(online: Boolean) {
    val info = if (online) ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
    ) else null
    shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(info)
}

/** Sets a system property (the stand-ins' settings) while block runs. */
fun <T> withProperty(name: String, value: String, block: () -> T): T {
    val before = System.getProperty(name)
    System.setProperty(name, value)
    try {
        return block()
    } finally {
        System.setProperty(name, before)
    }
}

/** Serves data from the given folder while block runs. */
fun <T> withData(folder: File, block: () -> T): T = withProperty("festival.data", folder.path, block)

/** A copy of the sample data whose files the test may change. */
fun sampleDataCopy(): File {
    val copy = kotlin.io.path.createTempDirectory("festival").toFile()
    File(System.getProperty("festival.data")).copyRecursively(copy)
    return copy
}

/** Runs EntryActivity until it starts MainActivity; gives that intent. */
fun entryToMain(): Intent {
    Robolectric.buildActivity(EntryActivity::class.java).setup()
    var started: Intent? = null
    idleUntil { nextStarted()?.also { started = it } != null }
    assertEquals(MainActivity::class.java.name, started!!.component!!.className)
    return started!!
}

/** EntryActivity's online load against the stand-in server; gives the intent it starts. */
fun loadOnline(): Intent {
    FestivalServer.start()
    return entryToMain()
}

fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T {
    val controller = Robolectric.buildActivity(activity, intent).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return controller.get()
}

fun mainActivity(): MainActivity = launch(MainActivity::class.java, loadOnline())

/** A first MainActivity online, which saves the notifications; then the network goes. */
fun mainIntentThenOffline(): Intent {
    val intent = loadOnline()
    launch(MainActivity::class.java, intent)
    idleUntil { "notifications" in app.fileList() }
    setOnline(false)
    return intent
}

/** A tap on the row at position, as a finger makes it. */
fun tap(list: RecyclerView, position: Int) {
    val row = list.layoutManager!!.findViewByPosition(position)!!
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val time = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts of every TextView under view, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

fun View.byText(text: String): View = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { runCatching { getChildAt(it).byText(text) }.getOrNull() }
        ?: throw NoSuchElementException(text)
    else -> throw NoSuchElementException(text)
}
