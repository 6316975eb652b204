/*
 * Plain records for one offer and one named collection.
 */
package no.dravanor.loyaltyapp.components.offers.api.rro

data class OfferRRO(val title: String)

data class OffersCollectionRRO(val name: String)
