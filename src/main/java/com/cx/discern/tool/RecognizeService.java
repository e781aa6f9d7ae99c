/*
 * Static wrappers around the OCR SDK singleton. Each wrapper builds request parameters holding the
 * image file, calls one recognize method and passes it a listener from toService. toService
 * reduces both success and failure to a single string for ServiceListener. Three methods build
 * general parameter types, and the rest share requestParams, which sets only the image file.
 * Nothing is stored between calls.
 */
package com.cx.discern.tool;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/*
 * 文字识别服务：把图片交给 OCR SDK，识别结果的 JSON 原样回调给 ServiceListener；
 * 出错时回调错误信息（不是 JSON，调用方解析失败即按失败处理）。
 */
public class RecognizeService {

    /** 结果与错误都转成一个字符串交给 listener */
    private static OnResultListener<OcrResponseResult> toService(final ServiceListener listener) {
        // Both paths call the same listener.onResult, so each request yields one string whether it
        // succeeds or fails.
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                listener.onResult(String.valueOf(error.getMessage()));
            }
        };
    }

    /**
     * Used by the handwriting, bank card, business license, household register, passport and
     * driving license calls.
     */
    private static OcrRequestParams requestParams(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        return param;
    }

    /** 通用文字识别 */
    public static void recognizeGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneralBasic(param, toService(listener));
    }

    /** 高精度文字识别，language 为识别语言类别（为空时中英文混合） */
    public static void recognizeAccurateBasic(Context ctx, String filePath, String language, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        // Only null is replaced with CHINESE_ENGLISH. An empty string is passed to the SDK
        // unchanged.
        param.setLanguageType(language == null ? GeneralBasicParams.CHINESE_ENGLISH : language);
        OCR.getInstance(ctx).recognizeAccurateBasic(param, toService(listener));
    }

    /** 高精度文字识别（含位置） */
    public static void recognizeAccurate(Context ctx, String filePath, final ServiceListener listener) {
        // Takes GeneralParams rather than GeneralBasicParams, and no language is set.
        GeneralParams param = new GeneralParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeAccurate(param, toService(listener));
    }

    /** 手写文字识别 */
    public static void recognizeWrittenText(Context ctx, String filePath, final ServiceListener listener) {
        // Calls the SDK's recognizeHandwriting, whose name differs from this wrapper's.
        OCR.getInstance(ctx).recognizeHandwriting(requestParams(filePath), toService(listener));
    }

    /** 银行卡识别 */
    public static void recognizeBankCard(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeBankCard(requestParams(filePath), toService(listener));
    }

    /** 营业执照识别 */
    public static void recognizeBusinessLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeBusinessLicense(requestParams(filePath), toService(listener));
    }

    /** 户口本识别 */
    public static void recognizeHuKouPage(Context ctx, String filePath, final ServiceListener listener) {
        // Calls the SDK's recognizeHouseholdRegister, whose name differs from this wrapper's.
        OCR.getInstance(ctx).recognizeHouseholdRegister(requestParams(filePath), toService(listener));
    }

    /** 护照识别 */
    public static void recognizePassport(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizePassport(requestParams(filePath), toService(listener));
    }

    /** 驾驶证识别 */
    public static void recognizeDrivingLicense(Context ctx, String filePath, final ServiceListener listener) {
        OCR.getInstance(ctx).recognizeDrivingLicense(requestParams(filePath), toService(listener));
    }
}
