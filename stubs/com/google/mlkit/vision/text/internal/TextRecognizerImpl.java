// Stands in for ML Kit's TextRecognizerImpl (ML Kit is not served): runs the recogniser task on its executor.
package com.google.mlkit.vision.text.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Executor;

import d9.b_2;

public class TextRecognizerImpl implements b_2 {
    private final a_2 task;
    private final Executor executor;
    private boolean closed;

    public TextRecognizerImpl(a_2 task, Executor executor, Object logger, Object options) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Task<d9.a_2> process(InputImage image) {
        if (closed) return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        return Tasks.call(executor, () -> task.a(image));
    }

    @Override
    public void close() {
        closed = true;
    }
}
