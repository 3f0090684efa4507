package bl

import com.google.gson.annotations.SerializedName

/**
 * The client-credentials token of /opac/api/v2/token; expiresIn is in seconds.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long
)
