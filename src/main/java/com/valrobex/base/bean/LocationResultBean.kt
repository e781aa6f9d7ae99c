/*
 * Groups a direction, a log id and WordsResult entries with their count.
 */
package com.valrobex.base.bean

data class LocationResultBean(
    val direction: Int,
    var log_id: Long,
    var words_result: List<WordsResult>,
    var words_result_num: Int
)
