package gr

import android.content.Context
import session.SessionStore
import vw.UserSession
import web.client.HttpClientHolder

// The HTTP client's parts that the app module builds (FactoryEntityProvider and its siblings);
// no screen of this app calls them yet.

class ClientHandler(clientHolder: HttpClientHolder)

class ClientSession(sessionStore: SessionStore)

class ClientCache(context: Context)

class ClientToken(userSession: UserSession)
