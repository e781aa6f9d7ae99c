package com.cx.tool.bean

/**
 * 拍照搜题结果(Gson解析)：识别到的题目文字和匹配到的题目列表
 */
class SearchQuestionResult {
    var text: String = ""
    var questions: List<Question> = ArrayList()

    class Question {
        var content: String = ""
        var answer: String = ""
        var analysis: String = ""
        var knowledge: String = ""
    }
}
