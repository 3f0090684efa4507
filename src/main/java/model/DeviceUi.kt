package model

/** A device the user is logged in from. */
data class DeviceUi(val id: String, val name: String)
