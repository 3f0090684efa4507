/*
 * An immutable set of feature flags, a date format pattern, a client id, URL entries and optional
 * nested settings. Only urlRegistration is public; the help link is found by searching the urls
 * array. equals, hashCode and toString cover all fourteen constructor fields. The array field uses
 * content-based helpers, so two instances whose arrays hold equal entries in the same order
 * compare equal.
 */
package app.domain

class Params(
    private val historyEnabled: Boolean,
    private val visualizationEnabled: Boolean,
    private val statisticsEnabled: Boolean,
    private val dateFormatString: String,
    private val helpEnabled: Boolean,
    private val bookClubEnabled: Boolean,
    private val registrationEnabled: Boolean,
    private val isVirtualCardEnabled: Boolean,
    val urlRegistration: String,
    private val clientId: String,
    private val urls: Array<UrlEntry>?,
    private val bookClub: BookClub?,
    private val accessibility: Accessibility?,
    private val recommended: Recommended?

) {


    /**
     * Scans urls in order and returns the url of the first entry whose name is "help", ignoring
     * case. For example, an entry named "HELP" matches. A null array or no match returns an empty
     * string.
     */
    fun getHelpUrl(): String {
        if (urls != null) {
            for (entry in urls) {
                if (entry.name.equals("help", true)) {
                    return entry.url
                }
            }
        }
        return ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes instead of using an is check, so an instance of a subclass
        // never equals a plain Params.
        if (other?.javaClass != javaClass) return false

        other as Params

        if (historyEnabled != other.historyEnabled) return false
        if (visualizationEnabled != other.visualizationEnabled) return false
        if (statisticsEnabled != other.statisticsEnabled) return false
        if (dateFormatString != other.dateFormatString) return false
        if (helpEnabled != other.helpEnabled) return false
        if (bookClubEnabled != other.bookClubEnabled) return false
        if (registrationEnabled != other.registrationEnabled) return false
        if (isVirtualCardEnabled != other.isVirtualCardEnabled) return false
        if (urlRegistration != other.urlRegistration) return false
        if (clientId != other.clientId) return false
        // Plain != on arrays compares references, so contentEquals checks the elements in order
        // instead. It accepts null on either side, and two null arrays count as equal.
        if (!urls.contentEquals(other.urls)) return false
        if (bookClub != other.bookClub) return false
        if (accessibility != other.accessibility) return false
        if (recommended != other.recommended) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals checks, using the usual 31 multiplier, so equal
        // instances get equal hashes. Each nullable field adds 0 when it is null.
        var result = historyEnabled.hashCode()
        result = 31 * result + visualizationEnabled.hashCode()
        result = 31 * result + statisticsEnabled.hashCode()
        result = 31 * result + dateFormatString.hashCode()
        result = 31 * result + helpEnabled.hashCode()
        result = 31 * result + bookClubEnabled.hashCode()
        result = 31 * result + registrationEnabled.hashCode()
        result = 31 * result + isVirtualCardEnabled.hashCode()
        result = 31 * result + urlRegistration.hashCode()
        result = 31 * result + clientId.hashCode()
        // contentHashCode pairs with contentEquals above, because the array's own hashCode is
        // based on identity.
        result = 31 * result + (urls?.contentHashCode() ?: 0)
        result = 31 * result + (bookClub?.hashCode() ?: 0)
        result = 31 * result + (accessibility?.hashCode() ?: 0)
        result = 31 * result + (recommended?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints the array's elements, or null, instead of its type and identity
        // hash.
        return "Params(historyEnabled=$historyEnabled, visualizationEnabled=$visualizationEnabled, statisticsEnabled=$statisticsEnabled, dateFormatString=$dateFormatString, helpEnabled=$helpEnabled, bookClubEnabled=$bookClubEnabled, registrationEnabled=$registrationEnabled, isVirtualCardEnabled=$isVirtualCardEnabled, urlRegistration=$urlRegistration, clientId=$clientId, urls=${urls.contentToString()}, bookClub=$bookClub, accessibility=$accessibility, recommended=$recommended)"
    }
}
