/*
 * Lists offer collections as Toggle-styled text views, one per collection; each setCollections
 * call replaces the list and rebinds every item.
 */
package no.dravanor.loyaltyapp.components.offers.views.offers.collections

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import loyalty.app.library.components.offers.R
import no.dravanor.loyaltyapp.components.offers.api.rro.OffersCollectionRRO

class CollectionsAdapter(
        private val context: Context,
        showAllVisible: Boolean,
        onClicked: (Int, Int?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The passed list is kept as it is, not copied, so a caller that mutates it changes what later
     * binds.
     */
    private var collections = listOf<OffersCollectionRRO>()

    fun setCollections(collections: List<OffersCollectionRRO>) {
        this.collections = collections
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {}

    fun setSelectedCollection(collectionId: Int?) {}

    override fun getItemCount() = collections.size

    /**
     * The four-argument TextView constructor applies R.style.Toggle as its default style resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(context, null, 0, R.style.Toggle)) {}

    /**
     * Positions come from getItemCount, so indexing stays within collections.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = collections[position].name
    }
}
