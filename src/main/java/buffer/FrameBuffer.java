/*
 * Holds a YV12 or NV21 image buffer, with its width, height, stride and format, as input for an ML
 * Kit task.
 */
package buffer;

import android.graphics.ImageFormat;

import java.nio.ByteBuffer;
import java.util.Objects;

import com.google.android.gms.common.internal.Preconditions;

import com.google.mlkit.common.sdkinternal.MLTaskInput;

public class FrameBuffer implements MLTaskInput {
    public final int width;
    public final int height;
    public final int stride;
    public final int format;

    public volatile ByteBuffer buffer;

    public FrameBuffer(ByteBuffer buffer, int width, int height, int stride, int format) {
        // Only YV12 and NV21 image formats are accepted.
        Preconditions.checkArgument(format == ImageFormat.YV12 || format == ImageFormat.NV21);
        Objects.requireNonNull(buffer, "null reference");
        this.buffer = buffer;
        // Rewinding sets the position to zero so reads start at the first byte; the limit and
        // contents stay as they are.
        buffer.rewind();
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
    }
}
