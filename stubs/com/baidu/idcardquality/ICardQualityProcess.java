// Stand-in for Baidu OCR UI's ICardQualityProcess (com.baidu.idcardquality, shipped only inside
// Baidu's SDK with an Android-only native model, not served by the registries this build reaches):
// the one call the camera screen makes when it closes. The stand-in loads no native model, so
// releasing it frees nothing.
package com.baidu.idcardquality;

public final class ICardQualityProcess {

    private static final ICardQualityProcess INSTANCE = new ICardQualityProcess();

    private ICardQualityProcess() {
    }

    public static ICardQualityProcess getInstance() {
        return INSTANCE;
    }

    public void releaseModel() {
    }
}
