/*
 * Callbacks for finished previews and requests to close the screen.
 */
package com.cx.conversion.inter;

import com.cx.conversion.bean.FileCsBtnBean;

import java.util.List;

public interface FileScannerListener {
    void onInitEnd(List<FileCsBtnBean> covertTypeList);

    void onActivityClose(Boolean isClose);

}
