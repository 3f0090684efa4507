package items

import app.facets.FacetLink
import app.record.RecordFacetGroup
import go.RecordRowItem

/** A row of facet links, each searching queryFormat with its text. */
class FacetItem(private val links: List<FacetLink>, private val queryFormat: String) : RecordRowItem(), RecordFacetGroup {
    override fun getLinks() = links

    override fun getQueryFormat() = queryFormat
}
