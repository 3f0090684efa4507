package app.record

import app.facets.FacetLink
import velvitro.reader.record.model.dao.MetaDataValue

/** A row's value and the facet a tap on it searches. */
interface RecordMetaData {
    fun getValue(): String?
    fun getFacet(): String?
}

/** A row of values whose links search a query built from queryFormat. */
interface RecordFacetGroup {
    fun getValues(): List<MetaDataValue>?
    fun getLinks(): List<FacetLink>
    fun getQueryFormat(): String
}
