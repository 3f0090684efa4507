/*
 * Holds only the text of a facet link, fixed when built.
 */
package app.facets

class FacetLink(val text: String)
