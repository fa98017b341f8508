package buffer;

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
        // Only YV12 (842094169) and NV21 (17) image formats are accepted.
        Preconditions.checkArgument(format == 842094169 || format == 17);
        Objects.requireNonNull(buffer, "null reference");
        this.buffer = buffer;
        buffer.rewind();
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
    }
}
