package velvitro.reader.domain.login

/** The user a login answers with. */
data class UserInfo(val id: String, val termsAccepted: Boolean)
