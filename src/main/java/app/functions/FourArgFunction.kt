package app.functions

/**
 * This interface represents a function with four arguments.
 *
 * @param P1 Type of first argument.
 * @param P2 Type of second argument.
 * @param P3 Type of third argument.
 * @param P4 Type of fourth argument.
 * @param R Type of return.
 */
interface FourArgFunction<in P1, in P2, in P3, in P4, out R> : Function<R>
