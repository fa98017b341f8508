/*
 * Base listener whose onItemAction, given a position, does nothing unless a subclass overrides it.
 */
package app.accounts

abstract class ItemActionListener {

    open fun onItemAction(position: Int) {
    }
}
