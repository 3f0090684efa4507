/*
 * A serializable value for one form question, with its texts in each language and its responses.
 * As a data class, it compares and hashes by every constructor property.
 */
package app.domain

import java.io.Serializable

data class FormQuestionDTO(
        var id: Int,
        val order: Int = 0,
        val type: String = "",
        val title: String = "",
        val description: String = "",
        val formQuestionLangDTOList: List<QuestionLang> = emptyList(),
        val formResponseDTOList: List<FormResponse> = emptyList(),
        val multiple: Boolean = false
) : Serializable {

    /**
     * Replaces the generated toString, printing the same eight properties in declaration order,
     * with both lists shown through their own toString.
     */
    override fun toString(): String {
        return "FormQuestionDTO(id=$id, order=$order, type=$type, title=$title, description=$description, formQuestionLangDTOList=${formQuestionLangDTOList}, formResponseDTOList=${formResponseDTOList}, multiple=$multiple)"
    }
}
