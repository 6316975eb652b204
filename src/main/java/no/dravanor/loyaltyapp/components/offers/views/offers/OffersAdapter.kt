/*
 * Backs the offers grid with the loaded offers, followed by one progress footer while loadingMore
 * is set. View type 0 is an offer row and type 1 the footer. Every change rebinds everything
 * through notifyDataSetChanged, so this adapter sends no per-item animations or range updates.
 */
package no.dravanor.loyaltyapp.components.offers.views.offers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlinx.android.synthetic.main.item_offer.view.*
import loyalty.app.library.components.offers.OffersConfig
import loyalty.app.library.components.offers.R
import no.dravanor.loyaltyapp.components.offers.api.rro.OfferRRO
import no.dravanor.loyaltyapp.components.offers.tools.filter.OffersFilter

/** Shows the offers, then a loading footer while more load. */
class OffersAdapter(
        private val context: Context,
        hasSession: Boolean,
        config: OffersConfig,
        filter: OffersFilter,
        onOfferClicked: (Int, ImageView) -> Unit,
        onLikedClicked: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned here: the offers from callers' lists are copied in, so later changes to those lists
     * don't show.
     */
    private val offers = mutableListOf<OfferRRO>()

    /**
     * Adds one position after the offers, so 6 offers give an item count of 7.
     */
    private var loadingMore = false

    fun setOffers(offers: List<OfferRRO>) {
        this.offers.clear()
        // Going through addOffers means the replacement sends a single notify.
        addOffers(offers)
    }

    fun addOffers(offers: List<OfferRRO>) {
        this.offers += offers
        notifyDataSetChanged()
    }

    fun clear() = setOffers(emptyList())

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
        notifyDataSetChanged()
    }

    fun setSpanCount(spanCount: Int) {}

    fun setOfferLiked(offerId: Int, liked: Boolean) {}

    override fun getItemCount() = offers.size + if (loadingMore) 1 else 0

    /**
     * Any position past the offers is the footer, so with 6 offers, position 6 gives type 1.
     */
    override fun getItemViewType(position: Int) = if (position < offers.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) ProgressBar(context) else View.inflate(context, R.layout.item_offer, null)
        // isFullSpan makes the footer fill a whole row of the staggered grid, while each offer
        // takes one column.
        view.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { isFullSpan = viewType == 1 }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A footer holder has no title view and no offer at its position, so both lookups give
        // null and nothing is set.
        holder.itemView.tv_offer_title?.text = offers.getOrNull(position)?.title
    }
}
