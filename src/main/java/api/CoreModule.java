/*
 * Holds two static helpers: one takes the activity out of a RequestWrapper for injection, and one
 * guesses whether a buffer holds text by sampling its start.
 */
package api;

import androidx.appcompat.app.AppCompatActivity;

import okio.Buffer;

import java.io.EOFException;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import ui.RequestWrapper;

public final class CoreModule {

    public static AppCompatActivity provideActivity(RequestWrapper requestWrapper) {
        AppCompatActivity activity = requestWrapper.activity;
        // Throws NullPointerException with this message when the wrapper has no activity, so
        // callers never receive null.
        Objects.requireNonNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }

    // Checks at most the first 16 code points of the first 64 bytes for control characters
    public static final boolean isProbablyUtf8(Buffer source) {
        Intrinsics.checkNotNullParameter(source, "$this$isProbablyUtf8");
        try {
            Buffer buffer = new Buffer();
            long size = source.size();
            // Copies into a separate buffer so the source stays unread; a 200-byte source copies
            // 64 bytes, a 10-byte one copies all 10.
            source.copyTo(buffer, 0L, size > 64 ? 64L : size);
            for (int i = 0; i < 16; i++) {
                if (buffer.exhausted()) {
                    return true;
                }
                int codePoint = buffer.readUtf8CodePoint();
                // Tabs and newlines pass because they count as whitespace; other control code
                // points such as NUL mean not text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
