// Stand-in for iText 7's ImageData (com.itextpdf.io.image; iText is AGPL-licensed and not used
// here): a picture file's bytes and its size in pixels.
package com.itextpdf.io.image;

public class ImageData {

    private final byte[] data;
    private final float width;
    private final float height;

    ImageData(byte[] data, float width, float height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** The picture as encoded in its file (JPEG, PNG, ...). */
    public byte[] getData() {
        return data;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
