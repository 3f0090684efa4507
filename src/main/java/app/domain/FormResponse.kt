/*
 * Declares a member-less class that implements Serializable, enabling Java serialization.
 */
package app.domain

import java.io.Serializable

class FormResponse : Serializable
