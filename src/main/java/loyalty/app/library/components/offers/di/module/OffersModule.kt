/*
 * Dagger module built with its OffersActivity; being unscoped, it gives a new NavigationDelegate
 * on each request.
 */
package loyalty.app.library.components.offers.di.module

import dagger.Module
import dagger.Provides
import loyalty.app.library.components.common.ui.navigation.NavigationDelegate
import no.dravanor.loyaltyapp.components.offers.views.offers.OffersActivity

@Module
internal class OffersModule(private val activity: OffersActivity) {

    @Provides
    fun navigationDelegate() = NavigationDelegate(activity)
}
