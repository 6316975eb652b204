/*
 * Keeps one CoreComponent for each Application in a weak map. Every caller with the same
 * application gets the same session provider and offers API, and an entry is dropped once its
 * application is no longer referenced.
 */
package loyalty.app.library.components.offers.di

import android.app.Application
import java.util.WeakHashMap
import no.dravanor.loyaltyapp.components.identity.session.SessionProvider
import no.dravanor.loyaltyapp.components.offers.api.OffersApi
import no.dravanor.loyaltyapp.components.offers.api.OffersBackend

object OffersModules {

    // One core component for each running application.
    private val cores = WeakHashMap<Application, CoreComponent>()

    fun coreComponent(application: Application) = cores.getOrPut(application, ::CoreComponent)
}

class CoreComponent {

    val sessionProvider = SessionProvider()

    /**
     * Typed as the interface, so tests must cast it to reach the backend's controls.
     */
    val offersApi: OffersApi = OffersBackend()
}
