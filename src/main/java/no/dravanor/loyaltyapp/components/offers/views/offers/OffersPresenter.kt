/*
 * Drives the offers screen. Each backend request is posted to the main looper and run there on a
 * later turn, so it reports to whichever view is attached at that time, and nothing if the view
 * was detached. page is the last page shown: each first-page load resets it to 0, and it advances
 * only when a further page returns offers.
 */
package no.dravanor.loyaltyapp.components.offers.views.offers

import android.os.Handler
import android.os.Looper
import java.io.IOException
import javax.inject.Inject
import no.dravanor.loyaltyapp.components.offers.api.OffersApi
import no.dravanor.loyaltyapp.components.offers.tools.deeplink.DeepLink

/** Loads the offers page by page and tells the view what to show. */
class OffersPresenter @Inject constructor(private val api: OffersApi) {

    private var view: OffersView? = null

    private var page = 0

    fun attachView(view: OffersView?) {
        this.view = view
    }

    fun detachView() = attachView(null)

    fun handleDeepLink(link: DeepLink, shown: Boolean) {}

    fun reload() {
        view?.showView(ViewState.LOADING)
        // If either the collections or the first page fails, the whole screen switches to the
        // error state rather than showing a snackbar.
        call({ view?.showView(ViewState.ERROR) }) {
            view?.showCollections(api.getCollections())
            showFirstPage()
        }
    }

    fun retry() = reload()

    fun refresh() = call { showFirstPage() }

    /**
     * On failure, an empty append still reaches the view, along with the error snackbar.
     */
    fun loadMoreOffers() = call({ view?.showOffers(emptyList(), false); view?.showErrorSnackbar() }) {
        val offers = api.getOffers(page + 1)
        // With page 1 shown, page 2 is asked for; an empty answer keeps page at 1, so the next end
        // asks for page 2 again.
        if (offers.isEmpty()) view?.showInfoSnackbar() else page++
        view?.showOffers(offers, false)
    }

    fun selectCollection(collectionId: Int?) {}

    fun openOffer(offerId: Int, transition: Boolean) {}

    fun onOfferClicked(offerId: Int) {}

    fun onLikeClicked(offerId: Int, liked: Boolean) {}

    fun changeGridSize(spanCount: Int) = view?.setGridSize(spanCount)

    fun setLikedFilter(liked: Boolean) {}

    fun openFilters() {}

    fun clearFilters() {}

    private fun showFirstPage() {
        val offers = api.getOffers(0)
        page = 0
        // The state comes from page 0 alone, so an empty first page shows EMPTY even if
        // collections loaded.
        view?.showView(if (offers.isEmpty()) ViewState.EMPTY else ViewState.CONTENT)
        view?.appendOffers(offers, true)
    }

    // The backend answers on a later turn of the main loop, as a remote one would.
    private fun call(onError: () -> Unit = { view?.showErrorSnackbar() }, request: () -> Unit) = Handler(Looper.getMainLooper()).post {
        try {
            request()
        } catch (e: IOException) {
            onError()
        }
    }
}
