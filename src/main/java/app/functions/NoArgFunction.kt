package app.functions

/**
 * This interface represents a function with zero arguments.
 *
 * @param R The type of the return value.
 */
interface NoArgFunction<out R> : Function<R> {

  fun compute(): R
}
