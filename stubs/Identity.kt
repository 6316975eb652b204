// Stand-in for the identity component (a sign-in service): nobody signs in here, so there is no session.
package no.dravanor.loyaltyapp.components.identity.session

class SessionProvider {

    val session: String? = null
}
