/*
 * RecyclerView helpers: a listener that asks for the next page when the list can scroll no further
 * down, and an even item padding.
 */
package no.dravanor.loyaltyapp.components.offers.tools

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Calls onEndReached at the list's end, once for each new item count or after reset. */
class EndlessScrollListener(private val onEndReached: () -> Unit) : RecyclerView.OnScrollListener() {

    private var firedAt = 0

    /**
     * Zero lets the next end fire even after a refresh has shrunk the list.
     */
    fun reset() {
        firedAt = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Needs an adapter set. With 6 offers and firedAt at 0 it fires, firedAt becomes 7 (the 6
        // offers plus the footer), and only a count above 7 fires again.
        if (recyclerView.adapter!!.itemCount > firedAt && !recyclerView.canScrollVertically(1)) {
            onEndReached()
            // Counted after the call, so the footer that it adds is no new end.
            firedAt = recyclerView.adapter!!.itemCount
        }
    }
}

class ItemSpacingDecoration(context: Context, spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * spacing is a dimension resource id, resolved once; each side gets it, so neighbours sit
     * twice that apart.
     */
    private val px = context.resources.getDimensionPixelSize(spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(px, px, px, px)
}

object LoginNavigator {

    fun openLogin(activity: Activity) {}
}
