/*
 * Holds the e-invoice approval layout's views, each looked up once by id under the root passed to
 * bind. A field is null if its id is absent under that root, and fromAccountLayout keeps its
 * included view wrapped in an IncludedLayout. All fields are final, so a newly inflated view needs
 * a new binding.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import common.IncludedLayout;

import no.kamikazemedia.android.ssf.R;

/** View binding of fragment_einvoice_approval. */
public final class EinvoiceApprovalBinding {
    public final View root;
    public final View progressOverlay;
    public final View progressIndicator;
    public final TextView amount;
    public final TextView dueDate;
    public final TextView toAccountOwner;
    public final TextView toAccountNumber;
    public final Button approveButton;
    public final Button payTodayButton;
    public final Button closeButton;
    public final Button loginButton;
    public final IncludedLayout fromAccountLayout;
    public final MaterialCardView accountFromCard;
    public final ImageView statusImage;
    public final LottieAnimationView errorAnimation;

    /**
     * Private, so bind is the way in; it inflates nothing, so the root must already contain the
     * layout.
     */
    private EinvoiceApprovalBinding(View root) {
        this.root = root;
        // The generic findViewById takes its type from the field, so an id on a view of another
        // type throws ClassCastException during construction.
        progressOverlay = root.findViewById(R.id.progressOverlay);
        progressIndicator = root.findViewById(R.id.progressIndicator);
        amount = root.findViewById(R.id.amount);
        dueDate = root.findViewById(R.id.dueDate);
        toAccountOwner = root.findViewById(R.id.toAccountOwner);
        toAccountNumber = root.findViewById(R.id.toAccountNumber);
        approveButton = root.findViewById(R.id.approveButton);
        payTodayButton = root.findViewById(R.id.payTodayButton);
        closeButton = root.findViewById(R.id.closeButton);
        loginButton = root.findViewById(R.id.loginButton);
        fromAccountLayout = new IncludedLayout(root.findViewById(R.id.fromAccountLayout));
        accountFromCard = root.findViewById(R.id.accountFromCard);
        statusImage = root.findViewById(R.id.statusImage);
        errorAnimation = root.findViewById(R.id.errorAnimation);
    }

    public static EinvoiceApprovalBinding bind(View view) {
        return new EinvoiceApprovalBinding(view);
    }
}
