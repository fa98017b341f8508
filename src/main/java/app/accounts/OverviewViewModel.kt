/*
 * Loads the user's bank accounts and credit cards for the overview screen, first from the local
 * DAO and then from the API, and exposes both through LiveData. Construction reads the cache and
 * only then calls updateAccounts, which is gated by the loading flag. Each refresh compares fresh
 * balances with the ones shown before to set amountDelta, then rewrites the cached tables. For
 * accounts it also redraws every balance widget.
 */
package app.accounts

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiService
import api.AppComponent
import dao.AccountDao
import kotlinx.coroutines.launch
import logging.Logger2
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.database.BankAccountEntity
import no.zalnevik.onlinebank.database.CardEntity
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.widget.BalanceWidget

class OverviewViewModel(application: Application) : AndroidViewModel(application) {
    val accounts: MutableLiveData<List<BankAccount>> = MutableLiveData()
    val cards: MutableLiveData<List<Card>> = MutableLiveData()

    /**
     * Starts as true, so updateAccounts does nothing until the cache read in init finishes,
     * whether that read succeeded or failed.
     */
    var loading = true

    lateinit var overviewDAO: AccountDao
    lateinit var apiService: ApiService
    lateinit var jwtService: JwtService

    init {
        val mainComponent = (application as ApplicationSSF).mainComponent
        jwtService = mainComponent.createJwtService()
        val preferenceStore = mainComponent.userEnvironmentProvider.get()
        apiService = mainComponent.provideApiService()
        val databaseProvider = mainComponent.databaseProvider.get()
        Logger2.debug("provide dao")
        overviewDAO = databaseProvider.getDao()
        viewModelScope.launch {
            try {
                val accounts = overviewDAO.getBankAccounts().map { BankAccount(it) }
                this@OverviewViewModel.accounts.value = accounts
                this@OverviewViewModel.cards.value = overviewDAO.getCards().map { Card(it) }.toList()
                loading = false
                updateAccounts()
            }catch (e: Exception) {
                Logger2.error(e)
                // Drop the local cache when it cannot be read
                getApplication<Application>().getDatabasePath("userDb").delete()
                loading = false
                updateAccounts()
            }
        }
    }

    fun updateAccounts() {
        // Skips a new refresh while one is running. The flag is shared by the account and card
        // coroutines below, and whichever of them finishes or fails first clears it.
        if (loading) return

        loading = true
        viewModelScope.launch {
            try {
                val accountsResponse = apiService.getAccounts(jwtService.token)
                // Saving goal accounts are left out
                val userAccounts = accountsResponse.filter { it.savingGoalId == null }
                val updatedAccounts = userAccounts.map {
                    if (accounts.value != null) {
                        for (acc in accounts.value!!) {
                            acc.accountSource = BankAccount.AccountSource.OWN
                            if (it.id == acc.id) {
                                // The delta is the new available balance minus the one shown
                                // before. For example, 1500 now against 1200 shown gives 300.
                                // Accounts with no cached match get no delta set here.
                                val delta = it.availableBalance.subtract(acc.availableBalance)
                                it.amountDelta = delta
                            }
                        }
                    }
                    it
                }
                // The cache is replaced as a whole rather than merged, so accounts the API no
                // longer returns also disappear locally.
                overviewDAO.deleteAllAccounts()
                overviewDAO.insertBankAccounts(updatedAccounts.map { BankAccountEntity(it) })
                // The widgets receive the same filtered list that the screen and the cache get.
                updateWidgets(this@OverviewViewModel, updatedAccounts)
                accounts.value = updatedAccounts
                loading = false
            } catch (e: Exception) {
                loading = false
                Logger2.error(e)
            }
        }

        viewModelScope.launch {
            try {
                val cardsResponse = apiService.getCards(jwtService.token)
                // Only cards with paymentScheme CREDIT and cardStatus ACTIVE are kept. All other
                // cards are neither shown nor cached.
                val creditCards = cardsResponse.filter { it.paymentScheme == "CREDIT" }.filter { it.cardStatus == "ACTIVE" }
                val updatedCards = creditCards.map {
                        // Cards are matched by id against the cards currently shown, so a card
                        // seen for the first time gets no delta.
                        val card = cards.value?.firstOrNull { bankCard -> bankCard.id == it.id }
                        if (card != null) {
                            it.amountDelta = it.availableBalance.subtract(card.availableBalance)
                        }
                    it
                }
                overviewDAO.deleteAllCards()
                overviewDAO.insertCards(updatedCards.map { CardEntity(it) })
                cards.value = updatedCards
                loading = false
            } catch (e: Exception) {
                loading = false
                Logger2.error(e)
            }
        }
    }

    /**
     * This is a public alias, so it is also ignored while a load is in progress.
     */
    fun refresh() = updateAccounts()

    companion object {
        // Finds every BalanceWidget instance in this app's package and redraws each one with the
        // given accounts. When no widgets are placed, the loop does nothing.
        private fun updateWidgets(viewModel: OverviewViewModel, updatedAccounts: List<BankAccount>) {
            val manager = AppWidgetManager.getInstance(viewModel.getApplication<Application>())
            val ids = manager.getAppWidgetIds(ComponentName(viewModel.getApplication<Application>().packageName, BalanceWidget::class.java.name))
            for (id in ids) {
                BalanceWidget.BalanceWidgetRenderer.updateWidget(viewModel.getApplication<Application>(), manager, id, updatedAccounts)
            }
        }
    }
}
