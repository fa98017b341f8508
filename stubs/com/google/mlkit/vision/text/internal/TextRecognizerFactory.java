// Stands in for ML Kit's internal text recogniser component (ML Kit is not served): the recogniser tasks by options
// and the executor selector, whose default executor runs recognition on the caller's thread.
package com.google.mlkit.vision.text.internal;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public class TextRecognizerFactory {
    public final TaskMap tasks = new TaskMap();
    public final ExecutorSelector executorSelector = new ExecutorSelector();

    public static final class TaskMap {
        public Object get(Object options) {
            return new TextRecognizerTaskWithResource();
        }
    }

    public static final class ExecutorSelector {
        public final Provider<Executor> defaultExecutor = () -> Runnable::run;
    }
}
