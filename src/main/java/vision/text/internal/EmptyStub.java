/*
 * Empty final class that declares no members of its own.
 */
package vision.text.internal;

public final class EmptyStub
{
}
