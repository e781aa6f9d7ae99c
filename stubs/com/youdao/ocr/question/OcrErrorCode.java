// Stand-in for the Youdao question-OCR SDK's com.youdao.ocr.question.OcrErrorCode (not served by any
// registry; its sibling OCRParameters is in src/main/java). The reasons a question search can fail,
// handed to SearchProblemModule.SearchResultListener.onError.
package com.youdao.ocr.question;

public enum OcrErrorCode {
    /** 参数不合法（图片为空、appKey 未设置等） */
    INPUT_PARAM_ILLEGAL,
    /** 网络请求失败 */
    HTTP_REQUEST_ERROR,
    /** 服务端返回错误码 */
    SERVER_ERROR,
    /** 返回数据解析失败 */
    PARSE_ERROR,
    /** 没有识别到题目 */
    NO_RESULT
}
