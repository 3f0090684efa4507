package ar

import bo.RecordService
import session.SessionStore
import vw.UserSession

// The session's parts that the app module builds (FactoryGroupProvider and its siblings); no
// screen of this app calls them yet.

class SessionHolder(userSession: UserSession)

class DetailWrapper(recordService: RecordService)

class SessionWrapper(sessionStore: SessionStore)
