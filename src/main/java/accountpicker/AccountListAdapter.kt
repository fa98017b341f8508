/*
 * Shows each account for the widget configuration list in a single-line framework row.
 */
package accountpicker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import no.zalnevik.onlinebank.quickActions.BankAccount

// The accounts a balance widget can show, by name.
class AccountListAdapter(activity: Activity, accounts: ArrayList<BankAccount>) :
    ArrayAdapter<BankAccount>(activity, android.R.layout.simple_list_item_1, accounts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The framework row's root is a TextView, which the superclass fills with toString before
        // the next line overwrites it.
        val view = super.getView(position, convertView, parent) as TextView
        view.text = getItem(position)!!.accountAliasOrTitle()
        return view
    }
}
