package app.functions

/**
 * This interface represents a function with five arguments.
 *
 * @param P1 Type of first argument.
 * @param P2 Type of second argument.
 * @param P3 Type of third argument.
 * @param P4 Type of fourth argument.
 * @param P5 Type of fifth argument.
 * @param R Type of return.
 */
interface FiveArgFunction<in P1, in P2, in P3, in P4, in P5, out R> : Function<R>
