/*
 * Callback for a tap on the list item at position; view may be null.
 */
package app.accounts

import android.view.View

interface ItemClickListener {

    fun onItemClick(position: Int, view: View?)
}
