/*
 * Shows the offer list as a view driven by an injected presenter. The activity forwards user
 * actions (clicks, scrolling, refresh, filters, grid buttons) to the presenter, and the presenter
 * calls back through the OffersView methods to fill the adapters and switch screens. onCreate must
 * inject first, then build the lists and listeners, and only then attach the presenter, because
 * the callbacks touch adapters and views that exist only after setup. The grid size, the last
 * clicked image and the pending ids are shared between the click handlers and the presenter
 * callbacks.
 */
package no.dravanor.loyaltyapp.components.offers.views.offers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_offers.*
import loyalty.app.library.components.common.ui.SnackbarHelper
import loyalty.app.library.components.common.ui.navigation.NavigationDelegate
import loyalty.app.library.components.offers.OffersConfig
import loyalty.app.library.components.offers.R
import loyalty.app.library.components.offers.di.OffersModules
import loyalty.app.library.components.offers.di.component.DaggerOffersComponent
import loyalty.app.library.components.offers.di.component.OffersComponent
import loyalty.app.library.components.offers.di.module.OffersModule
import no.dravanor.loyaltyapp.components.identity.session.SessionProvider
import no.dravanor.loyaltyapp.components.offers.api.rro.OfferRRO
import no.dravanor.loyaltyapp.components.offers.api.rro.OffersCollectionRRO
import no.dravanor.loyaltyapp.components.offers.tools.EndlessScrollListener
import no.dravanor.loyaltyapp.components.offers.tools.ItemSpacingDecoration
import no.dravanor.loyaltyapp.components.offers.tools.LoginNavigator
import no.dravanor.loyaltyapp.components.offers.tools.deeplink.DeepLinkParser
import no.dravanor.loyaltyapp.components.offers.tools.filter.OffersFilter
import no.dravanor.loyaltyapp.components.offers.views.offerDetails.OfferDetailsActivity
import no.dravanor.loyaltyapp.components.offers.views.offers.collections.CollectionsAdapter

/**
 * Activity showing the offer list.
 */
internal class OffersActivity : AppCompatActivity(), OffersView {

    // Remembering image user clicked on to provide it as shared view for OfferDetails Activity.
    private var clickedImage: ImageView? = null

    // Ids handled once after the offers are shown.
    private var pendingCollectionId: String? = null

    /**
     * appendOffers reads this through toInt(), so it must hold a numeric string or that call
     * throws NumberFormatException.
     */
    private var pendingOfferId: String? = null

    @Inject
    lateinit var navigationDelegate: NavigationDelegate

    @Inject
    lateinit var presenter: OffersPresenter

    @Inject
    lateinit var sessionProvider: SessionProvider

    @Inject
    lateinit var config: OffersConfig

    lateinit var component: OffersComponent

    lateinit var collectionsAdapter: CollectionsAdapter

    /**
     * Created in setupOffersList; a presenter callback arriving before that would throw
     * UninitializedPropertyAccessException, which is why attachView comes after setup.
     */
    lateinit var offersAdapter: OffersAdapter

    /**
     * Reset whenever the list is replaced in showOffers or appendOffers; it is not reset when a
     * page is added.
     */
    private val scrollListener = EndlessScrollListener(::onOffersEndReached)

    /**
     * Used for the initial layout manager and button state, and changed only in setGridSize when
     * the presenter confirms a change.
     */
    private var gridSize: GridSize = GridSize.SIZE_2


    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with ViewPump before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and setupOffersList, because setupOffersList reads
        // config and sessionProvider.
        injectDependencies()
        super.onCreate(savedInstanceState)
        navigationDelegate.setContentLayout(R.layout.activity_offers)
        navigationDelegate.setupToolbar(R.id.toolbar)

        setupOffersList()
        setupListeners()
        presenter.attachView(this)

        val deepLink = intent.data
        if (deepLink != null) {
            // A link that opened the activity is passed with false; onNewIntent passes true for an
            // activity that is already showing.
            presenter.handleDeepLink(DeepLinkParser.parseDeepLink(deepLink), false)
        }

        supportActionBar?.setTitle(R.string.offers_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops presenter callbacks from reaching this activity once it is destroyed.
        presenter.detachView()
    }

    /*
      * Handles deep links delivered while the screen is already displayed.
      */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent return this new one, not the launch
        // intent.
        setIntent(intent)

        val deepLink = intent.data
        if (deepLink != null) {
            presenter.handleDeepLink(DeepLinkParser.parseDeepLink(deepLink), true)
        }

        supportActionBar?.setTitle(R.string.offers_title)
    }

    override fun onResume() {
        super.onResume()
        navigationDelegate.onResume()
        // Runs on every resume, including the first one right after onCreate.
        presenter.reload()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            navigationDelegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)

    override fun setGridSize(spanCount: Int) {
        // first throws NoSuchElementException for any span count except 1 or 2; for example, 1
        // maps to SIZE_1, which selects ib_grid_1 and gives both the adapter and a new layout
        // manager one column.
        gridSize = GridSize.values().first { it.spanCount == spanCount }

        updateGridButtons()
        offersAdapter.setSpanCount(gridSize.spanCount)

        offersRecyclerView.layoutManager = StaggeredGridLayoutManager(gridSize.spanCount, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun setOfferLiked(offerId: Int, liked: Boolean) {
        offersAdapter.setOfferLiked(offerId, liked)
    }

    override fun showCollections(collections: List<OffersCollectionRRO>) {
        collectionsAdapter.setCollections(collections)
    }

    override fun setLiked(liked: Boolean) {
        ib_liked.isSelected = liked
    }

    override fun setSelectedCollection(position: Int) {
        collectionsAdapter.setSelectedPosition(position)
    }

    override fun updateSelectedCollection(collectionId: Int?) {
        collectionsAdapter.setSelectedCollection(collectionId)
    }

    override fun showOffers(offers: List<OfferRRO>, clearOldOffers: Boolean) {
        // This hides the footer shown by onOffersEndReached before the new page is added.
        offersAdapter.setLoadingMore(false)
        if (clearOldOffers) offersAdapter.setOffers(offers) else offersAdapter.addOffers(offers)

        // Only a full replacement resets the endless scroll listener; an added page keeps its
        // state.
        if (clearOldOffers) {
            scrollListener.reset()
        }
    }

    override fun appendOffers(offers: List<OfferRRO>, clearList: Boolean) {
        // Same replace-or-add rule as showOffers, but the loading footer is left unchanged.
        if (clearList) offersAdapter.setOffers(offers) else offersAdapter.addOffers(offers)
        if (clearList) {
            scrollListener.reset()
        }

        // Opens a pending collection or else a pending offer
        pendingCollectionId?.let {
            presenter.selectCollection(it.toInt())
            pendingCollectionId = null
        } ?: pendingOfferId?.let {
            // Opened without a transition because no image was clicked.
            presenter.openOffer(it.toInt(), false)
            pendingOfferId = null
        }
    }

    override fun showView(view: ViewState) {
        if (view == ViewState.LOADING) {
            offersAdapter.clear()
        }
        // The ViewFlipper child is picked by ordinal, so the ViewState constants must match the
        // order of children in vf_content; LOADING also empties the list first.
        vf_content.displayedChild = view.ordinal
    }

    override fun showErrorSnackbar() {
        SnackbarHelper.show(this, R.string.offers_error, 0)
    }

    override fun showInfoSnackbar() {
        SnackbarHelper.show(this, R.string.offers_info, 1)
    }

    override fun setFilterSelected(isSelected: Boolean) {
        btn_filter.isSelected = isSelected
    }

    override fun openOfferDetails(offerId: Int, transition: Boolean) {
        val offerDetailsIntent = Intent(this, OfferDetailsActivity::class.java)
        // OfferDetailsActivity receives the id under the "OFFER_ID" extra.
        offerDetailsIntent.putExtra("OFFER_ID", offerId)
        if (transition) {
            // A transition depends on clickedImage having been set by the offer click callback,
            // and the shared element name is the id as text, for example 42 gives "42".
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    clickedImage!!,
                    offerId.toString())
            startActivity(offerDetailsIntent, options.toBundle())
        } else {
            startActivity(offerDetailsIntent)
        }
    }

    override fun redirectToLogin() {
        LoginNavigator.openLogin(this)
    }

    private fun injectDependencies() {
        // The core component comes from the application, and OffersModule is built with this
        // activity.
        component = DaggerOffersComponent.builder()
                .coreComponent(OffersModules.coreComponent(application))
                .offersModule(OffersModule(this))
                .build()
        component.inject(this)
    }

    private fun setupOffersList() {
        offersAdapter = OffersAdapter(
                context = this,
                hasSession = sessionProvider.session != null,
                config = config,
                filter = OffersFilter(),
                onOfferClicked = { offerId, imageView -> clickedImage = imageView; presenter.onOfferClicked(offerId) },
                onLikedClicked = { offerId, selected -> presenter.onLikeClicked(offerId, selected) }
        )

        offersRecyclerView.layoutManager = StaggeredGridLayoutManager(gridSize.spanCount, StaggeredGridLayoutManager.VERTICAL)
        offersRecyclerView.adapter = offersAdapter
        offersRecyclerView.addItemDecoration(ItemSpacingDecoration(this, R.dimen.offers_item_spacing))
        offersRecyclerView.addOnScrollListener(scrollListener)

        val showAllVisible = config.isShowAllEnabled()
        // A collection click selects that collection's id in the presenter and scrolls the strip
        // to the clicked position.
        collectionsAdapter = CollectionsAdapter(this, showAllVisible) { position, id -> presenter.selectCollection(id); offerCollectionsRecyclerView.smoothScrollToPosition(position) }
        offerCollectionsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        offerCollectionsRecyclerView.adapter = collectionsAdapter
        LinearSnapHelper().attachToRecyclerView(offerCollectionsRecyclerView)

        offersRefreshLayout.setOnRefreshListener {
            // The spinner is hidden at once; progress is shown through showView instead.
            offersRefreshLayout.isRefreshing = false
            presenter.refresh()
        }
    }

    private fun setupListeners() {
        fl_reload.setOnClickListener { presenter.reload() }

        tv_retry.setOnClickListener { presenter.retry() }

        ib_liked.setOnClickListener(::handleLikedClicked)

        // Grid size buttons listeners
        ib_grid_1.setOnClickListener { applyGridSize(GridSize.SIZE_1) }
        ib_grid_2.setOnClickListener { applyGridSize(GridSize.SIZE_2) }

        // Syncs the grid buttons with the default gridSize before the presenter sets any size.
        updateGridButtons()

        btn_filter.setOnFilterClick {
            presenter.openFilters()
        }

        btn_filter.setOnRemoveFiltersClick {
            presenter.clearFilters()
        }
    }

    private fun updateGridButtons() {
        // This when covers every GridSize constant, so adding a size means adding a branch here.
        when (gridSize) {
            GridSize.SIZE_1 -> {
                ib_grid_1.isSelected = true
                ib_grid_2.isSelected = false
            }
            GridSize.SIZE_2 -> {
                ib_grid_1.isSelected = false
                ib_grid_2.isSelected = true
            }
        }
    }

    // Asks the presenter for another grid size unless that size is already shown.
    private fun applyGridSize(size: GridSize) {
        if (size == gridSize) {
            return
        }

        presenter.changeGridSize(size.spanCount)
    }

    private fun handleLikedClicked(view: View) {
        // The state comes from the button's current selection, flipped; the button itself changes
        // only when the presenter calls setLiked.
        presenter.setLikedFilter(!ib_liked.isSelected)
    }

    private fun onOffersEndReached() {
        // The footer shown here is hidden again by showOffers when the next page arrives.
        offersAdapter.setLoadingMore(true)
        presenter.loadMoreOffers()
    }

    /**
     * setGridSize matches these spanCount values against the presenter's span count.
     */
    private enum class GridSize(val spanCount: Int) {
        SIZE_1(1),
        SIZE_2(2);
    }
}
