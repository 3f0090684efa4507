/*
 * Pairs a name with a URL; data-class equality compares both fields.
 */
package app.domain

data class UrlEntry(val name: String, val url: String)
