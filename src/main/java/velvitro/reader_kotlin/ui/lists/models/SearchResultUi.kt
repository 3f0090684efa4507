package velvitro.reader_kotlin.ui.lists.models

import java.io.Serializable

/** A search to show in the records list: its title, its text and the facet it searches. */
class SearchResultUi(val title: String, val query: String, val facet: String) : Serializable
