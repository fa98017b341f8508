/*
 * Click listener for the PDF viewer activity, with its action chosen by an integer set at
 * construction. Action 0 shows the previous page, 1 shows the next, 2 opens the system
 * create-document picker to save the PDF, and any other value closes the activity. Page moves read
 * the index of the activity's current page and pass index ± 1 to showPage.
 */
package app.webbridge;

import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;

import no.zalnevik.onlinebank.webview.PdfRenderingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PdfClickListener implements View.OnClickListener {
    public final int actionId;
    public final PdfRenderingActivity activity;

    public PdfClickListener(PdfRenderingActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PdfRenderer.Page page = activity.currentPage;
                if (page != null) {
                    // On index 2 this requests index 1; no range check happens here.
                    activity.showPage(page.getIndex() - 1);
                    return;
                } else {
                    // A null currentPage means no page has been set yet, so this throws instead of
                    // navigating.
                    Intrinsics.throwUninitializedPropertyAccessException("currentPage");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PdfRenderer.Page page2 = activity.currentPage;
                if (page2 != null) {
                    activity.showPage(page2.getIndex() + 1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("currentPage");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                // The suggested file name is the PDF_ORIGINAL_NAME extra of the intent that
                // started the activity, and it is null if that extra is absent.
                intent.putExtra(Intent.EXTRA_TITLE, activity.getIntent().getStringExtra("PDF_ORIGINAL_NAME"));
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOWNLOADS);
                // The chosen location comes back to the activity with this request code.
                activity.startActivityForResult(intent, 349857);
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
