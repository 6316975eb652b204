/*
 * Declares the screen contract the presenter calls, the whole-screen states it switches between,
 * and a filter button view.
 */
package no.dravanor.loyaltyapp.components.offers.views.offers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import no.dravanor.loyaltyapp.components.offers.api.rro.OfferRRO
import no.dravanor.loyaltyapp.components.offers.api.rro.OffersCollectionRRO

interface OffersView {
    fun setGridSize(spanCount: Int)
    fun setOfferLiked(offerId: Int, liked: Boolean)
    fun showCollections(collections: List<OffersCollectionRRO>)
    fun setLiked(liked: Boolean)
    fun setSelectedCollection(position: Int)
    fun updateSelectedCollection(collectionId: Int?)
    fun showOffers(offers: List<OfferRRO>, clearOldOffers: Boolean)
    /**
     * The presenter sends first pages here with clearList true, and later pages through showOffers
     * with false.
     */
    fun appendOffers(offers: List<OfferRRO>, clearList: Boolean)
    fun showView(view: ViewState)
    fun showErrorSnackbar()
    fun showInfoSnackbar()
    fun setFilterSelected(isSelected: Boolean)
    fun openOfferDetails(offerId: Int, transition: Boolean)
    fun redirectToLogin()
}

/**
 * The test reads vf_content's displayed child as 0 loading, 1 content, 2 empty and 3 error, which
 * matches this declaration order.
 */
enum class ViewState { LOADING, CONTENT, EMPTY, ERROR }

class FilterButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    fun setOnFilterClick(onClick: () -> Unit) {}

    fun setOnRemoveFiltersClick(onClick: () -> Unit) {}
}
