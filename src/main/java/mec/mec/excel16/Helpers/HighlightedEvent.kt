/*
 * Serializable holder for five strings describing a highlighted event, set together by the full
 * constructor or one by one after the empty one.
 */
package mec.mec.excel16.Helpers

import java.io.Serializable

class HighlightedEvent : Serializable {
    lateinit var name: String
    lateinit var info: String
    lateinit var type: String
    lateinit var website: String
    lateinit var background: String

    constructor(
        name: String,
        info: String,
        type: String,
        website: String,
        background: String) : this() {
        this.name = name
        this.info = info
        this.type = type
        this.website = website
        this.background = background

    }

    /**
     * Leaves every field unset; reading one before assigning it throws
     * UninitializedPropertyAccessException.
     */
    constructor(){}
}
