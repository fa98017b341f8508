package app.functions

/**
 * This interface represents a function with nine arguments.
 *
 * @param P1 Type of first argument.
 * @param P2 Type of second argument.
 * @param P3 Type of third argument.
 * @param P4 Type of fourth argument.
 * @param P5 Type of fifth argument.
 * @param P6 Type of sixth argument.
 * @param P7 Type of seventh argument.
 * @param P8 Type of eighth argument.
 * @param P9 Type of ninth argument.
 * @param R Type of return.
 */
interface NineArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, out R> : Function<R>
