// Stands in for firebase-common's LibraryVersionComponent (not served): the extractor that reads a version string
// from a context.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    public interface VersionExtractor {
        String extract(Object context);
    }
}
