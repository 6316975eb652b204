/*
 * Turns any URI into an empty DeepLink.
 */
package no.dravanor.loyaltyapp.components.offers.tools.deeplink

import android.net.Uri

class DeepLink

object DeepLinkParser {

    fun parseDeepLink(uri: Uri) = DeepLink()
}
