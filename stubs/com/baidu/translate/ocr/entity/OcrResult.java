// Stand-in for the Baidu translate SDK's com.baidu.translate.ocr.entity.OcrResult (not served by any
// registry). error 0 is success; 69004 means the picture has no text.
package com.baidu.translate.ocr.entity;

import java.util.List;

public class OcrResult {
    private final int error;
    private final String errorMsg;
    private final List<OcrContent> contents;

    public OcrResult(int error, String errorMsg, List<OcrContent> contents) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.contents = contents;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<OcrContent> getContents() {
        return contents;
    }
}
