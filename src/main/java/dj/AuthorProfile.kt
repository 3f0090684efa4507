package dj

/** An author: name, titles and followers. */
class AuthorProfile(val id: String, val name: String, val titles: Int, val followers: Int)
