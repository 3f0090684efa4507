package co

/** A date a record is available on (yyyyMMdd), the first of its month carrying the month's name. */
class MonthItem(val date: String) {
    var showHeader = false
    var header = ""
}
