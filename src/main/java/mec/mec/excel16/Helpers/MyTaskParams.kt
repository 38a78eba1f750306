/*
 * Groups a URL, context, activity and progress bar so one background task receives them together.
 */
package mec.mec.excel16.Helpers

import android.content.Context
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

class MyTaskParams (var url: String, var context: Context, var activity: AppCompatActivity, var progressBar: ProgressBar) {
}
