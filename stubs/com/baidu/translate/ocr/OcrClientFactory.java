// Stand-in for the Baidu translate SDK's com.baidu.translate.ocr.OcrClientFactory (not served by any
// registry).
package com.baidu.translate.ocr;

import android.content.Context;

public final class OcrClientFactory {
    private OcrClientFactory() {
    }

    public static OcrClient create(Context context, String appId, String secretKey) {
        return new OcrClient(context.getApplicationContext());
    }
}
