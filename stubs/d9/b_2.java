// Stands in for ML Kit's TextRecognizer (ML Kit is not served): recognises the text of a frame.
package d9;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface b_2 extends Closeable {
    Task<a_2> process(InputImage image);

    @Override
    void close();
}
