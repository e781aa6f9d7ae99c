// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralParams (not served by any registry):
// a general text request whose result also gives each line's location.
package com.baidu.ocr.sdk.model;

public class GeneralParams extends GeneralBasicParams {
}
