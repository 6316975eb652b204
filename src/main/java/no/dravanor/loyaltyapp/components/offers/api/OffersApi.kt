/*
 * Contract for offer collections and numbered pages of offers.
 */
package no.dravanor.loyaltyapp.components.offers.api

import no.dravanor.loyaltyapp.components.offers.api.rro.OfferRRO
import no.dravanor.loyaltyapp.components.offers.api.rro.OffersCollectionRRO

/** The offers backend; its calls throw an IOException when it does not answer. */
interface OffersApi {

    fun getCollections(): List<OffersCollectionRRO>

    /**
     * The presenter asks for page 0 first and treats an empty list as the end.
     */
    fun getOffers(page: Int): List<OfferRRO>
}
