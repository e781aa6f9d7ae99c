// Stand-in for iText 7's ImageDataFactory (com.itextpdf.io.image; iText is AGPL-licensed and not
// used here): reads a picture from a file or from its encoded bytes.
package com.itextpdf.io.image;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.nio.file.Files;

public final class ImageDataFactory {

    private ImageDataFactory() {
    }

    /** The picture in the file at filename. */
    public static ImageData create(String filename) throws MalformedURLException {
        try {
            return create(Files.readAllBytes(new File(filename).toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read image " + filename, e);
        }
    }

    /** The picture encoded in bytes; its size is read from them. */
    public static ImageData create(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new UncheckedIOException(new IOException("Image format cannot be recognized"));
        }
        return new ImageData(bytes, options.outWidth, options.outHeight);
    }
}
