package or

import retrofit2.Retrofit

/** The user's invitations, scoped by the app module; no screen of this app calls them yet. */
class InvitationRepo(retrofit: Retrofit)
