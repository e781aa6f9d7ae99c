/*
 * Pairs a words string with a Location; both properties can be reassigned.
 */
package com.valrobex.base.bean

data class WordsResult(var location: Location,var words:String)
