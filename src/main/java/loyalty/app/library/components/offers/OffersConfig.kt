/*
 * Injectable switches for the offers screen; show-all is always off.
 */
package loyalty.app.library.components.offers

import javax.inject.Inject

class OffersConfig @Inject constructor() {

    fun isShowAllEnabled() = false
}
