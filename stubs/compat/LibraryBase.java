// Stands in for the library base class that the deprecated compat.DeprecatedCompatBase extends (named only).
package compat;

public class LibraryBase {
}
