/*
 * Deprecated class that adds nothing to LibraryBase.
 */
package compat;

@Deprecated
public class DeprecatedCompatBase extends LibraryBase {
}
