/*
 * Wraps an activity's layout, toolbar and up button. Call setContentLayout before setupToolbar,
 * because the toolbar id is looked up in that layout, and call both before onResume.
 */
package loyalty.app.library.components.common.ui.navigation

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

class NavigationDelegate(private val activity: AppCompatActivity) {

    fun setContentLayout(layout: Int) = activity.setContentView(layout)

    fun setupToolbar(toolbar: Int) = activity.setSupportActionBar(activity.findViewById(toolbar))

    fun onResume() = activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

    /**
     * Returns true only for the home item, finishing the activity first.
     */
    fun onOptionsItemSelected(item: MenuItem) = (item.itemId == android.R.id.home).also { if (it) activity.finish() }
}
