/*
 * Shows a long snackbar over the activity's content view; type 0 gets the first tint, and every
 * other type gets the second.
 */
package loyalty.app.library.components.common.ui

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    // Type 0 is an error, shown red; type 1 an info.
    fun show(activity: Activity, message: Int, type: Int) = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(if (type == 0) 0xFFB00020.toInt() else 0xFF333333.toInt())
            .show()
}
