/*
 * Holds one shared Chinese display string in a companion object for reuse.
 */
package com.renvodor.exp.utils

class EPString {
    companion object {

        const val stayTuned = "敬请期待"

    }
}
