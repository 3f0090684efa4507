package velvitro.reader.domain

/**
 * A library the app can log in to: its id and name, its server's address and its single sign-on,
 * if any.
 */
data class ClientLibrary(val id: String, val name: String, val url: String, val sso: Sso? = null)

data class Sso(val type: String)
