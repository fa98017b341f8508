package app.functions

/**
 * This interface represents a function with one argument.
 *
 * @param P1 Type of first argument.
 * @param R Type of return.
 */
interface OneArgFunction<in P1, out R> : Function<R> {

  fun transform(arg1: P1): R
}
