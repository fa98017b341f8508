// Stands in for ML Kit's TextRecognizerImpl (ML Kit is not served): runs the recogniser task on its executor.
package com.google.mlkit.vision.text.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.util.concurrent.Executor;

public class TextRecognizerImpl implements TextRecognizer {
    private final TextRecognizerTaskWithResource task;
    private final Executor executor;
    private boolean closed;

    public TextRecognizerImpl(TextRecognizerTaskWithResource task, Executor executor, Object logger, Object options) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Task<Text> process(InputImage image) {
        // A closed recogniser fails here with an IllegalStateException, where ML Kit fails with an
        // MlKitException.
        if (closed) return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        return Tasks.call(executor, () -> task.run(image));
    }

    @Override
    public void close() {
        closed = true;
    }
}
