/*
 * Fetches the e-invoice through the fragment's apiService and stores it in fragment.einvoice, then
 * writes its fields into the fragment's binding. The order matters: einvoice must be assigned
 * first, because the setText calls, updateButtonsState and updateAccountCard all read it. All
 * state lives on the fragment, and this class only holds the three raw arguments. The caller must
 * run it inside a coroutine.
 */
package app.accounts

import android.view.View
import logging.Logger2
import app.login.BankAccountClickListener
import app.onlinebank.formatAccountNumber
import app.onlinebank.formatAmount
import java.math.BigDecimal
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.quickActions.EinvoiceApprovalFragment

/**
 * Loads the e-invoice for the approval screen and fills in its views.
 * On any failure the loading indicator is hidden and the error animation is shown.
 */
class EinvoiceLoadCoroutine(
    private val fragment: EinvoiceApprovalFragment,
    private val accountId: String?,
    private val amount: String?,
    private val dueDate: String?
) {
    suspend operator fun invoke() {
        try {
            // The three !! and the parsing (BigDecimal(amount), dueDate.toLong()) throw on a
            // missing or non-numeric argument. Those exceptions land in the catch below, so bad
            // arguments end in the error animation rather than a crash.
            fragment.einvoice = fragment.apiService.getEinvoice(
                accountId!!,
                BigDecimal(amount!!),
                dueDate!!.toLong()
            )
            // Each view is reached through binding?, so if the binding is already null every
            // update is silently skipped.
            fragment.binding?.dueDate?.setText(fragment.dateFormat.format(fragment.einvoice.dueDate))
            fragment.binding?.amount?.setText(fragment.einvoice.amount.formatAmount() + " kr")
            fragment.binding?.toAccountOwner?.setText(fragment.einvoice.targetAccountOwner)
            fragment.binding?.toAccountNumber?.setText(fragment.einvoice.targetAccountNumber.formatAccountNumber())
            // The status image is only set when the screen is not embedded.
            if (!fragment.isEmbedded) {
                fragment.binding?.statusImage?.setImageResource(R.drawable.circle_full)
            }
            fragment.updateButtonsState()
            fragment.updateAccountCard()
            val bankAccounts = fragment.bankAccounts
            // The listener receives the bankAccounts list as it stands at this moment.
            fragment.binding?.accountFromCard?.setOnClickListener(BankAccountClickListener(fragment, bankAccounts))
            // On success progressOverlay is hidden, while the failure path hides
            // progressIndicator.
            fragment.binding?.progressOverlay?.setVisibility(View.GONE)
        } catch (e: Exception) {
            Logger2.error(e)
            fragment.binding?.progressIndicator?.setVisibility(View.GONE)
            fragment.binding?.errorAnimation?.setVisibility(View.VISIBLE)
            fragment.binding?.errorAnimation?.playAnimation()
        }
    }
}
