package app.functions

/**
 * This interface represents a function with two arguments.
 *
 * @param P1 Type of first argument.
 * @param P2 Type of second argument.
 * @param R Type of return.
 */
interface TwoArgFunction<in P1, in P2, out R> : Function<R> {

  fun combine(arg1: P1, arg2: P2): R
}
