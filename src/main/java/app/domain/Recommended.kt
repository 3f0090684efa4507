/*
 * Immutable settings for recommendations: an enabled flag, a tenant id and a host, compared and
 * hashed field by field.
 */
package app.domain

class Recommended(
        val enabled: Boolean,
        val tenantId: String,
        val host: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Recommended) return false

        if (enabled != other.enabled) return false
        if (tenantId != other.tenantId) return false
        if (host != other.host) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the Boolean's hash, then folds in tenantId and host with multiplier 31,
        // matching the fields that equals checks.
        var result = enabled.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + host.hashCode()
        return result
    }

    override fun toString(): String {
        return "Recommended(enabled=$enabled, tenantId=$tenantId, host=$host)"
    }

}
