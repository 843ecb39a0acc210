/*
 * Decodes a picture file in two passes. A bounds-only pass reads the size, then the real decode
 * uses a power-of-two sample size that brings the longer side to at most 1024 px. One lazily
 * created instance serves every caller.
 */
package mivevo.frameapp.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files at a size the editor can hold.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1024;
    private static ImageUtils instance;

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Downsamples by a power of two until the longer side is at most 1024 px, so a 3000x2000 file
     * decodes at 750x500 and a 800x600 one whole. Returns null when the file can't be decoded.
     */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longerSide = Math.max(options.outWidth, options.outHeight);
        // A file that isn't a picture yields no positive size from the bounds pass, so the method
        // returns null before attempting the second decode.
        if (longerSide <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (longerSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
