package velvitro.reader.main.model.network.response

/**
 * The api token of auth/v3, with its expiry in epoch milliseconds.
 */
class LoginResponse(val token: String, val expiry: Long)
