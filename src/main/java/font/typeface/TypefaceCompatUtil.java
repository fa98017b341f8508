package font.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Helpers for copying font data into temp files and mapping font files into buffers.
 */
public class TypefaceCompatUtil {
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Copy a raw resource into the given file.
     *
     * @param file A destination file.
     * @param resources A resource to be loaded.
     * @param id A resource id to be loaded.
     * @return True if the copying is successful.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        // in stays null if openRawResource throws, and closeQuietly accepts null. That exception
        // reaches the caller.
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return copyToFile(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copy the input stream into the given file, overwriting it.
     *
     * @param file A destination file.
     * @param inputStream An input stream.
     * @return True if the copying is successful.
     */
    public static boolean copyToFile(File file, InputStream inputStream) {
        // Disk writes are allowed on this thread only for the copy. The old policy is restored in
        // finally.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // false truncates any existing content instead of appending.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            // A partly written file may remain. Callers delete the file themselves.
            return false;
        } finally {
            // The stream is closed before the thread policy is restored, so the final flush still
            // runs while disk writes are allowed.
            closeQuietly(out);
            StrictMode.setThreadPolicy(old);
        }
    }

    /**
     * A utility function to close IO streams without exceptions.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Creates a new empty temp file in the cache directory, named from Process.myPid(),
     * Process.myTid() and a counter.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // With pid 1234 and tid 5678, the names are ".font1234-5678-0", ".font1234-5678-1" and so
        // on. The thread id keeps threads of one process from competing for the same names.
        final String prefix =
                ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        // Try up to 100 file names until one can be created.
        for (int i = 0, count = 100; i < count; i++) {
            final File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile only succeeds if the name did not exist, so a name already taken
                // is skipped. After 100 failures the method returns null.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Create a ByteBuffer for given uri.
     *
     * @param context A context for creating a ByteBuffer.
     * @param uri A Uri that specifies the desired font.
     * @param cancellationSignal A cancellation signal.
     * @return the mapped byte buffer. This might be null.
     */
    public static ByteBuffer mapUriToBuffer(
            Context context,
            CancellationSignal cancellationSignal,
            Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        // Both the descriptor and the stream are closed on return. A mapping made by
        // FileChannel.map stays valid after its channel is closed.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(fd.getFileDescriptor())) {
                final FileChannel channel = fis.getChannel();
                final long size = channel.size();
                // Maps the whole file, from 0 to the channel's size, read-only.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            } catch (IOException e) {
                return null;
            }
        } catch (IOException e) {

            return null;
        }
    }
}
