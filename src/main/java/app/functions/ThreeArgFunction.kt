package app.functions

/**
 * This interface represents a function with three arguments.
 *
 * @param P1 Type of first argument.
 * @param P2 Type of second argument.
 * @param P3 Type of third argument.
 * @param R Type of return.
 */
interface ThreeArgFunction<in P1, in P2, in P3, out R> : Function<R>
