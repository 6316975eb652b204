/*
 * Offer details screen, an AppCompatActivity adding nothing of its own.
 */
package no.dravanor.loyaltyapp.components.offers.views.offerDetails

import androidx.appcompat.app.AppCompatActivity

class OfferDetailsActivity : AppCompatActivity()
