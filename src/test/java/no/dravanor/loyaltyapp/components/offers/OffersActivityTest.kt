/*
 * Robolectric tests of the offers screen. Each test gets the backend from the same CoreComponent
 * the activity uses, through OffersModules and the same application, so it can flip availability
 * or edit the catalogue. idleMainLooper runs the presenter's posted requests, and shown() turns
 * the screen state, item count and snackbar text into one string.
 */
package no.dravanor.loyaltyapp.components.offers

import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_offers.*
import loyalty.app.library.components.offers.di.OffersModules
import no.dravanor.loyaltyapp.components.offers.api.OffersBackend
import no.dravanor.loyaltyapp.components.offers.views.offers.OffersActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class OffersActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The cast works because coreComponent returns the one component built for this application.
     */
    private val backend = OffersModules.coreComponent(app).offersApi as OffersBackend

    private val controller = Robolectric.buildActivity(OffersActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))

    /**
     * Lazy, so a test can change the backend before the activity is created and loads.
     */
    private val activity by lazy { controller.setup().get() }

    // vf_content's shown child, the items listed and the snackbar's text.
    private fun shown() = with(activity) { "${vf_content.displayedChild} ${offersAdapter.itemCount} ${findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text}" }

    /**
     * A scroll of 9999 reaches whichever end it heads for.
     */
    private fun scroll(dy: Int) = activity.offersRecyclerView.scrollBy(0, dy)

    @Test
    fun start() = with(controller.create().start().postCreate(null).resume().get()) {
        val loading = vf_content.displayedChild
        controller.visible()
        // In the expected string, 0 is loading before the load runs and 1 is content after it; 6
        // is the first page, and 4 is the up flag surviving the mask.
        assertEquals("0 Offers Collection 1 1 6 4", "$loading ${toolbar.title} ${(offerCollectionsRecyclerView.getChildAt(0) as TextView).text} ${vf_content.displayedChild} ${offersAdapter.itemCount} ${supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP}")
        onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(true, isFinishing)
    }

    @Test
    fun endlessScrolling() {
        // Each count is read before idling, so it includes the footer: 7 and 13 are 6 and 12
        // offers plus it, and 17 is all 16 plus it. The final idle finds page 3 empty, which
        // leaves 16 and the info snackbar.
        val counts = (1..3).map { scroll(9999); "${activity.offersAdapter.itemCount}".also { idleMainLooper() } }
        assertEquals("[7, 13, 17] 1 16 No more offers", "$counts ${shown()}")
    }

    @Test
    fun refresh() {
        scroll(9999)
        idleMainLooper()
        scroll(-9999)
        // Invokes the layout's private refresh listener by reflection, as a swipe would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(activity.offersRefreshLayout, "mListener").onRefresh()
        idleMainLooper()
        scroll(9999)
        idleMainLooper()
        // The expected 12 means that, after the refresh cut the list back to 6, a second page
        // loaded again.
        assertEquals("1 12 null", shown())
    }

    @Test
    fun failureAndRecovery() {
        // Set before the lazy activity exists, so its first load fails and gives the error state,
        // 3.
        backend.available = false
        assertEquals("3 0 null", shown())
        backend.available = true
        backend.offers.clear()
        activity.tv_retry.performClick()
        idleMainLooper()
        // With an empty catalogue, the retry now succeeds with no offers, which gives the empty
        // state, 2.
        assertEquals("2 0 null", shown())
        backend.offers += OffersBackend().offers
        activity.fl_reload.performClick()
        idleMainLooper()
        backend.available = false
        scroll(9999)
        idleMainLooper()
        // The load-more failure keeps the screen on content with the 6 offers, leaves no footer,
        // and shows the error snackbar.
        assertEquals("1 6 Something went wrong", shown())
    }

    @Test
    fun gridSize() = with(activity) {
        ib_grid_1.performClick()
        // A click on the one-column button sets the span count to 1 and selects only that button.
        assertEquals("1 true false", "${(offersRecyclerView.layoutManager as StaggeredGridLayoutManager).spanCount} ${ib_grid_1.isSelected} ${ib_grid_2.isSelected}")
    }
}
