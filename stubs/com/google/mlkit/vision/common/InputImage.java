// Stands in for ML Kit's InputImage (ML Kit is not served): one camera frame. The camera is a device, so a test or
// the start hands the OCR screen its frames: an image (fromBitmap), or a text frame (fromText) whose lines stand for
// the text the camera sees.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final Bitmap bitmap;
    private final String text;

    private InputImage(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null);
    }

    public static InputImage fromText(String text) {
        return new InputImage(null, text);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public String getText() {
        return text;
    }
}
