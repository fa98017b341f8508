// Stands in for the library base class that the deprecated compat.DeprecatedCompatBase extends (named only).
package j6;

public class c_2 {
}
