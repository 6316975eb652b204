/*
 * Declares OffersFilter, a type with no state or behaviour.
 */
package no.dravanor.loyaltyapp.components.offers.tools.filter

class OffersFilter
