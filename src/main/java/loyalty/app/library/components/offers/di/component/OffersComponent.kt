/*
 * Dagger component that takes CoreComponent as a dependency and OffersModule for activity-bound
 * objects, and injects OffersActivity.
 */
package loyalty.app.library.components.offers.di.component

import dagger.Component
import loyalty.app.library.components.offers.di.CoreComponent
import loyalty.app.library.components.offers.di.module.OffersModule
import no.dravanor.loyaltyapp.components.offers.views.offers.OffersActivity

@Component(dependencies = [CoreComponent::class], modules = [OffersModule::class])
internal interface OffersComponent {

    fun inject(activity: OffersActivity)
}
