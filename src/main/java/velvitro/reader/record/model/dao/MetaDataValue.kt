package velvitro.reader.record.model.dao

/** A value of a record's metadata: its text, its facet key ("field:value") and its search link. */
class MetaDataValue(var value: String, val key: String, val link: String?)
