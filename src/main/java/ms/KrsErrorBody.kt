package ms

/**
 * An error body of the OAuth refresh, whose code is KRS-1 to KRS-5.
 */
class KrsErrorBody {
    var code: String = ""
}
