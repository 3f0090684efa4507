/*
 * Builds NavDirections for the catalog's navigation actions. Each carries a fixed action id and a
 * Bundle whose keys the destination reads by the same names; renaming a key on one side alone
 * loses that argument.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import es.velvitro.parana.R

/**
 * Where the catalog leads, as the navigation graph's actions with their arguments.
 */
object CatalogDirections {

    /**
     * Wraps an action id and its arguments; actionToDestination gives an empty Bundle.
     */
    private class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId() = actionId

        override fun getArguments() = arguments
    }

    /** Any destination of the graph, by its id. */
    fun actionToDestination(id: Int): NavDirections = Directions(id, Bundle())

    /**
     * A null title or query is stored in the bundle as null under its key.
     */
    fun actionToList(
        route: String, category: String, title: String?, query: String?, isSearch: Boolean, showFilters: Boolean
    ): NavDirections = Directions(
        R.id.actionToList,
        bundleOf("route" to route, "category" to category, "title" to title, "query" to query,
            "isSearch" to isSearch, "showFilters" to showFilters)
    )

    fun actionToItem(key: String, id: String, origin: String, reference: String?): NavDirections =
        Directions(R.id.actionToItem, bundleOf("key" to key, "id" to id, "origin" to origin, "reference" to reference))
}
