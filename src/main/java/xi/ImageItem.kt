package xi

/** An image of a record. */
class ImageItem(val id: String, val url: String)
