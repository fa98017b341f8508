// Stands in for ML Kit's InputImage (ML Kit is not served): one camera frame. The camera is a device, so a test or
// the start hands the OCR screen its frames as text frames (fromText), whose lines stand for the text the camera sees.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final String text;

    private InputImage(String text) {
        this.text = text;
    }

    public static InputImage fromText(String text) {
        return new InputImage(text);
    }

    /** A text frame carries no image. */
    public Bitmap getBitmapInternal() {
        return null;
    }

    public String getText() {
        return text;
    }
}
