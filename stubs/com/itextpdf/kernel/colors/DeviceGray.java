// Stand-in for iText 7's DeviceGray (com.itextpdf.kernel.colors; iText is AGPL-licensed and not
// used here): a gray level from 0 (black) to 1 (white).
package com.itextpdf.kernel.colors;

public class DeviceGray {

    public static final DeviceGray BLACK = new DeviceGray(0f);

    private final float value;

    private DeviceGray(float value) {
        this.value = value;
    }

    public float[] getColorValue() {
        return new float[]{value};
    }
}
