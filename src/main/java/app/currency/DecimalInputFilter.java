/*
 * Keeps typed input in an amount field to a decimal with at most two fractional digits, returning
 * "" to reject an insertion and null to accept it. The check runs on the field's current text with
 * commas changed to points. Mode 0 reads the exchange activity's amountInput and also caps the
 * length of the whole-number part; mode 1 reads the payment fragment's emailInput and has no such
 * cap.
 */
package app.currency;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import no.zalnevik.onlinebank.currency.CurrencyExchangeActivity;
import no.zalnevik.onlinebank.quickActions.PaymentAmountFragment;

public final class DecimalInputFilter implements InputFilter {

    /**
     * 0 when built by the exchange constructor, 1 when built by the payment constructor.
     */
    public final int mode;

    public final Object target;

    // Decimal filter for currency exchange
    public DecimalInputFilter(final CurrencyExchangeActivity target) {
        this.mode = 0;
        this.target = target;
    }

    // Decimal filter for payment
    public DecimalInputFilter(final PaymentAmountFragment target) {
        this.mode = 1;
        this.target = target;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
            final int dStart, final int dEnd) {
        // null keeps the input, "" rejects it
        CharSequence result = null;

        switch (mode) {
        case 0: {
            final CurrencyExchangeActivity activity = (CurrencyExchangeActivity) target;
            // A null or blank source, such as a deletion, is always accepted.
            if (source != null && !StringsKt.isBlank(source)) {
                String qty = StringsKt.replace(String.valueOf(activity.getBinding().amountInput.getText()), ",", ".",
                        false);
                // Rejects in two cases. With no point yet, it rejects a non-separator once the
                // text exceeds 6 characters. With a point present, it rejects another separator,
                // or any character once the point sits at or before dEnd - 3. Example: for "12.3"
                // the point is at 2; typing at the end (dEnd 4) gives 2 <= 1, which is false, so
                // it is accepted; at dEnd 5 in "12.34" it gives 2 <= 2, so it is rejected.
                if (!Intrinsics.areEqual(source, ".") && !Intrinsics.areEqual(source, ",")
                        && !StringsKt.contains(qty, ".", false) && qty.length() > 6
                        || StringsKt.contains(qty, ".", false) && (Intrinsics.areEqual(source, ",")
                                || Intrinsics.areEqual(source, ".") || StringsKt.indexOf(qty, ".", 0, false) <= dEnd - 3)) {
                    result = "";
                }
            }

            return result;
        }
        default: {
            final PaymentAmountFragment fragment = (PaymentAmountFragment) target;
            if (source != null && !StringsKt.isBlank(source)) {
                final String qty = StringsKt.replace(String.valueOf(fragment.getBinding().emailInput.getText()), ",",
                        ".", false);
                // Same point rules as mode 0, but no length limit on the whole-number part.
                if (StringsKt.contains(qty, ".", false) && (Intrinsics.areEqual(source, ",")
                        || Intrinsics.areEqual(source, ".") || StringsKt.indexOf(qty, ".", 0, false) <= dEnd - 3)) {
                    result = "";
                }
            }

            return result;
        }

        }
    }
}
