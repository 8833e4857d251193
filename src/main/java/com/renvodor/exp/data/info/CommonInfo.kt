/*
 * Holds a response whose data is a nullable string, with a hand-written text form.
 */
package com.renvodor.exp.data.info

data class CommonInfo(
    val code: String?,
    val data: String?,
    val message: String?,
    val status: String?
) {
    /**
     * Replaces the generated toString, and the label for data is printed with backticks around it.
     */
    override fun toString(): String {
        return "CommonInfo(code=$code, `data`=$data, message=$message, status=$status)"
    }
}
