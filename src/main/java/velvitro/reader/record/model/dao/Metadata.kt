package velvitro.reader.record.model.dao

/** A field of a record's metadata and its values. */
class Metadata(val name: String, val values: List<MetaDataValue>) {
    val title get() = name
}
