package ni

import com.google.gson.annotations.SerializedName
import velvitro.reader.domain.login.UserInfo

/**
 * The body of an external OAuth2 login: the tokens, their lifetime in seconds and the user.
 */
class OAuthResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Long,
    val user: UserInfo?
)

class OAuthToken(val accessToken: String, val refreshToken: String)

object OAuthMapper {
    fun toToken(response: OAuthResponse): OAuthToken? =
        if (response.accessToken.isNullOrEmpty()) null
        else OAuthToken(response.accessToken, response.refreshToken.orEmpty())
}
