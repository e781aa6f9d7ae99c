// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralBasicParams (not served by any
// registry): the image and language type of a general text request.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    /** 中英文混合 */
    public static final String CHINESE_ENGLISH = "CHN_ENG";

    private File imageFile;
    private String languageType = CHINESE_ENGLISH;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getLanguageType() {
        return languageType;
    }

    /** Baidu 的语言类型：CHN_ENG、ENG、JAP、KOR、FRE、SPA、POR、GER、ITA、RUS */
    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }
}
