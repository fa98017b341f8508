/*
 * Loads a page of transactions for the card or account selected in the fragment and shows them in
 * its list. The network call runs on the caller's dispatcher, and only the adapter update is
 * switched to the main thread.
 */
package app.accounts

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.OverviewItem
import no.zalnevik.onlinebank.quickActions.TransactionFragment
import no.zalnevik.onlinebank.quickActions.TransactionPage

class FetchTransactionsCoroutine(
    private val fragment: TransactionFragment
) {

    suspend fun invokeSuspend() {
        try {
            val transactions = fragment.transactions
            val selectedOverviewItem: OverviewItem? = fragment.selectedOverviewItem
            val transactionPage: TransactionPage?
            if (selectedOverviewItem is Card) {
                transactionPage = fragment.apiService.getTransactions(selectedOverviewItem.id)
                // Rows are appended to the fragment's list, so repeated calls add up pages rather
                // than replacing them.
                transactions.addAll(
                    transactionPage!!.transactions
                )
            } else {
                transactionPage = fragment.apiService
                    .getTransactions(
                        (selectedOverviewItem as BankAccount).id
                    )
                transactions.addAll(
                    transactionPage!!.transactions
                )
            }
            withContext(
                Dispatchers.Main
            ) {
                run {
                    val adapter = fragment.transactionRecyclerAdapter
                    val inputList = fragment.transactions
                    // The adapter's list is replaced whole by the fragment's full list, and then
                    // every row is redrawn.
                    adapter.transactions.clear()
                    adapter.transactions.addAll(inputList)
                    adapter.notifyDataSetChanged()
                    Unit
                }
            }
            // This is reached only when loading succeeds; after an error the progress indicator
            // stays as it was.
            fragment.binding.progressIndicator.setVisibility(View.GONE)
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

}
