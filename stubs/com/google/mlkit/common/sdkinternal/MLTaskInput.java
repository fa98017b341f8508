// Stands in for ML Kit's MLTaskInput, the marker of a task's input (ML Kit is not served).
package com.google.mlkit.common.sdkinternal;

public interface MLTaskInput {
}
