/*
 * A serializable value holding a question's title and description in one language. equals,
 * hashCode and toString all cover the three strings.
 */
package app.domain

import java.io.Serializable

class QuestionLang(val description: String, val title: String, val language: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check, so a subclass instance with the same three strings compares equal.
        if (other !is QuestionLang) return false

        if (description != other.description) return false
        if (title != other.title) return false
        if (language != other.language) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds description, title and language in the same order that equals checks them, using
        // multiplier 31.
        var result = description.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuestionLang(description=$description, title=$title, language=$language)"
    }


}
