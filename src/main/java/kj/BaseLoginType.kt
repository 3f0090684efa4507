package kj

/**
 * One way to log in to a library: its label, the server it logs in on, the identifier fields it
 * accepts, its password's label and whether it asks for a user type.
 */
data class BaseLoginType(
    val label: String,
    val url: String,
    val authenticationFields: List<String>,
    val passwordKey: String,
    val userTypeRequired: Boolean
)
