// Stand-in for the offers backend, a server that can't be had here: an in-memory catalogue that
// pages, and fails as a server that does not answer while not available.
package no.dravanor.loyaltyapp.components.offers.api

import java.io.IOException
import no.dravanor.loyaltyapp.components.offers.api.rro.OfferRRO
import no.dravanor.loyaltyapp.components.offers.api.rro.OffersCollectionRRO

class OffersBackend : OffersApi {

    var available = true

    val offers = (1..16).mapTo(mutableListOf()) { OfferRRO("Offer $it") }

    override fun getCollections() = answer { (1..3).map { OffersCollectionRRO("Collection $it") } }

    override fun getOffers(page: Int) = answer { offers.drop(page * 6).take(6) }

    private fun <T> answer(result: () -> T) = if (available) result() else throw IOException()
}
