// Stand-in for the Baidu translate SDK's com.baidu.translate.ocr.OcrCallback, which no registry serves.
package com.baidu.translate.ocr;

import com.baidu.translate.ocr.entity.OcrResult;

public interface OcrCallback {
    void onOcrResult(OcrResult result);
}
