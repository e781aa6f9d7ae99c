/*
 * Reports a chosen item: flag true for the default pick, false for taps.
 */
package com.baidu.ocr.ui.adapt;

import com.baidu.ocr.ui.bean.PapersChoiceBean;

public interface OnItemListener {
    // 暴露的方法：回调
    void onItemClick(PapersChoiceBean papersChoiceBean,Boolean flag);
}
