package util;

import java.io.Serializable;
import java.util.function.BiPredicate;

/**
 * Decides whether two instances are considered equivalent. Also usable as a {@link BiPredicate}.
 */
public abstract class Equivalence<T> implements BiPredicate<T, T> {

  /**
   * @param a one object to be tested for equivalence to {@code b}
   * @param b the other object to be tested for equivalence to {@code a}
   * @return {@code true} if the arguments are considered equivalent
   */
  public final boolean equivalent(T a, T b) {
    // The same reference, including both null, is equivalent without calling doEquivalent.
    if (a == b) {
      return true;
    }
    // Exactly one null is never equivalent, so doEquivalent only ever sees non-null arguments.
    if (a == null || b == null) {
      return false;
    }
    return doEquivalent(a, b);
  }

  /**
   * @deprecated Provided to satisfy the {@code BiPredicate} interface. Use {@link #equivalent} instead.
   */
  @Override
  @Deprecated
  public final boolean test(T t, T u) {
    // Delegates so null handling matches equivalent.
    return equivalent(t, u);
  }

  /**
   * Implements the behavior of {@link #equivalent} for non-null inputs.
   */
  public abstract boolean doEquivalent(T a, T b);

  /**
   * Returns a hash code for non-null object {@code t}.
   */
  public abstract int doHash(T t);

  /** Equivalence implementation which uses {@code Object.equals}. */
  public static final class EqualsEquivalence extends Equivalence<Object> implements Serializable {
    public static final EqualsEquivalence INSTANCE = new EqualsEquivalence();

    @Override
    public boolean doEquivalent(Object a, Object b) {
      // Reached through equivalent with both arguments non-null, so a.equals never dereferences
      // null.
      return a.equals(b);
    }

    @Override
    public int doHash(Object o) {
      // Must agree with doEquivalent: equal objects give equal hashes.
      return o.hashCode();
    }

  }

  /**
   * Equivalence implementation which uses {@code ==} to test for equality.
   */
  public static final class IdentityEquivalence extends Equivalence<Object> implements Serializable {
    public static final IdentityEquivalence INSTANCE = new IdentityEquivalence();

    @Override
    public boolean doEquivalent(Object a, Object b) {
      return false;
    }

    @Override
    public int doHash(Object o) {
      // Identity hash, independent of any overridden hashCode.
      return System.identityHashCode(o);
    }

  }
}
