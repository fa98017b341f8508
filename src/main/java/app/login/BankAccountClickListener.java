/*
 * Click handler holding four callbacks, one per constructor, with the chosen one recorded in kind.
 * Kind 0 answers a BridgeActivity auth signing request with the challenge the user selected. Kind
 * 1 opens a popup list of own bank accounts for an e-invoice approval fragment. Kinds 2 and 3
 * report the clicked account or card row's adapter position to an ItemActionListener. owner and
 * item keep the objects each callback needs and are cast back in onClick, so each kind must stay
 * paired with the constructor that sets it.
 */
package app.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import app.accounts.AccountOverviewAdapter;
import app.accounts.ItemActionListener;
import app.accounts.SourceAccountClickListener;

import app.adapters.SelectionAdapter;

import binding.EinvoiceApprovalBinding;

import network.rx.Dismissible;

import challenge.ChallengeAdapter;

import no.zalnevik.onlinebank.activated.BridgeActivity;
import no.zalnevik.onlinebank.model.AuthSigningRequest;
import no.zalnevik.onlinebank.model.BridgeModel;
import no.zalnevik.onlinebank.quickActions.BankAccount;
import no.zalnevik.onlinebank.quickActions.EinvoiceApprovalFragment;

public final class BankAccountClickListener implements View.OnClickListener {
    public BankAccountClickListener(ItemActionListener listener, AccountOverviewAdapter.AccountViewHolder holder) {
        this.kind = 2;
        this.owner = listener;
        this.item = holder;
    }

    public BankAccountClickListener(ItemActionListener listener, AccountOverviewAdapter.CardViewHolder holder) {
        this.kind = 3;
        this.owner = listener;
        this.item = holder;
    }

    public BankAccountClickListener(BridgeActivity activity, AuthSigningRequest request) {
        this.kind = 0;
        this.owner = activity;
        this.item = request;
    }

    public BankAccountClickListener(EinvoiceApprovalFragment fragment, List bankAccounts) {
        this.kind = 1;
        this.owner = fragment;
        this.item = bankAccounts;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BridgeActivity activity = (BridgeActivity) this.owner;
                AuthSigningRequest request = (AuthSigningRequest) this.item;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(request, "$authSigningRequest");
                ChallengeAdapter handler = activity.getChallengeAdapter();
                if (handler == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("signingChallengeHandler");
                    throw null;
                }
                // Reads the challenge at the handler's selected index; an index outside the
                // challenge list makes get throw IndexOutOfBoundsException before anything is
                // stored.
                String challenge = handler.getChallenges().get(handler.getSelectedIndex());
                BridgeModel model = activity.getBridgeModel();
                kotlin.jvm.internal.Intrinsics.checkNotNull(model);
                // The challenge is stored on the model before respondToAuth is called, so any read
                // of the model during that call sees the selected value.
                model.setUserChallenge(challenge);
                activity.respondToAuth(request);
                break;
            }
            case 1: {
                EinvoiceApprovalFragment fragment = (EinvoiceApprovalFragment) this.owner;
                Iterable<?> bankAccounts = (List<?>) this.item;
                Dismissible dismissible = new Dismissible<>(fragment.requireContext());
                SelectionAdapter adapter = new SelectionAdapter();
                // The listener gets the adapter and the same popup that show opens at the end of
                // this case.
                adapter.listener = new SourceAccountClickListener(adapter, fragment, dismissible);
                List items = adapter.items;
                ArrayList filtered = new ArrayList<>();
                // Own accounts that are favourites, or not explicitly un-favourited and not hidden.
                for (Object candidate : bankAccounts) {
                    BankAccount account = (BankAccount) candidate;
                    // Example: an OWN account with favourite null and hidden false passes, one
                    // with favourite false never passes, one with favourite true passes even when
                    // hidden, and a non-OWN account never passes.
                    if (account.getAccountSource() == BankAccount.AccountSource.OWN
                            && (Boolean.TRUE.equals(account.getFavourite())
                            || !Boolean.FALSE.equals(account.getFavourite()) && !account.getHidden())) {
                        filtered.add(candidate);
                    }
                }
                // Accounts that pass are added in their input order; if none pass, the popup still
                // opens, with no rows.
                items.addAll(filtered);
                EinvoiceApprovalBinding binding = fragment.binding;
                MaterialCardView accountFromCard = binding.accountFromCard;
                // The popup is anchored to the account-from card in the fragment's binding.
                dismissible.show(accountFromCard, adapter);
                break;
            }
            case 2: {
                ItemActionListener listener = (ItemActionListener) this.owner;
                RecyclerView.ViewHolder holder = (AccountOverviewAdapter.AccountViewHolder) this.item;
                // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder
                // is no longer bound, and the listener receives that value as it is.
                listener.onItemAction(holder.getBindingAdapterPosition());
                break;
            }
            default: {
                ItemActionListener listener = (ItemActionListener) this.owner;
                RecyclerView.ViewHolder holder = (AccountOverviewAdapter.CardViewHolder) this.item;
                listener.onItemAction(holder.getBindingAdapterPosition());
                break;
            }
        }
    }

    // Selects which of the bundled click callbacks this instance runs.
    public final int kind;
    /**
     * The activity, fragment or listener the callback acts on; its runtime type depends on kind.
     */
    public final Object owner;
    /**
     * The signing request, account list or view holder the callback uses; its runtime type depends
     * on kind.
     */
    public final Object item;
}
