package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;

import no.zalnevik.onlinebank.webview.PdfRenderingActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * actionId picks the action: 0 previous page, 1 next page, 2 save a copy through the document
 * picker, any other value closes the activity.
 */
public final class PdfClickListener implements View.OnClickListener {
    public final int actionId;
    public final PdfRenderingActivity activity;

    public PdfClickListener(PdfRenderingActivity pdfRenderingActivity, int i) {
        this.actionId = i;
        this.activity = pdfRenderingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                PdfRenderingActivity pdfRenderingActivity = activity;
                Intrinsics.checkNotNullParameter(pdfRenderingActivity, "this$0");
                // Clicking before any page is shown throws UninitializedPropertyAccessException.
                PdfRenderer.Page page = pdfRenderingActivity.currentPage;
                if (page != null) {
                    // Nothing here limits the range: from page 0 this passes -1.
                    pdfRenderingActivity.showPage(page.getIndex() - 1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("currentPage");
                    throw null;
                }
            case 1:
                PdfRenderingActivity pdfRenderingActivity2 = activity;
                Intrinsics.checkNotNullParameter(pdfRenderingActivity2, "this$0");
                PdfRenderer.Page page2 = pdfRenderingActivity2.currentPage;
                if (page2 != null) {
                    // Nothing here limits the range: from the last page this passes one past it.
                    pdfRenderingActivity2.showPage(page2.getIndex() + 1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("currentPage");
                    throw null;
                }
            case 2:
                PdfRenderingActivity pdfRenderingActivity3 = activity;
                Intrinsics.checkNotNullParameter(pdfRenderingActivity3, "this$0");
                // CREATE_DOCUMENT lets the user choose where to save; OPENABLE limits the choice
                // to documents that can be opened as streams.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                // The suggested file name comes from the PDF_ORIGINAL_NAME extra and is null if
                // that extra is absent.
                intent.putExtra(Intent.EXTRA_TITLE, pdfRenderingActivity3.getIntent().getStringExtra("PDF_ORIGINAL_NAME"));
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOWNLOADS);
                // The result arrives in the activity's onActivityResult with this same request
                // code.
                pdfRenderingActivity3.startActivityForResult(intent, 349857);
                return;
            default:
                Activity activity2 = activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                return;
        }
    }
}
