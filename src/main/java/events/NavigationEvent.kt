package events

/** A tap that leads to an item: the item's id, the route it belongs to and its parameters. */
data class NavigationEvent(val params: Map<String, Any?>, val route: String?, val id: Any)
