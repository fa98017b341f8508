/*
 * Binds the PDF viewer layout's views. inflate builds the view tree without a parent, and the
 * private constructor looks up each child once by id. Callers then reach the buttons, texts and
 * image as fields and pass getRoot to setContentView.
 */
package no.kamikazemedia.android.ssf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import no.kamikazemedia.android.ssf.R;

/** The view binding of layout activity_pdf_rendering. */
public final class ActivityPdfRenderingBinding {
    private final LinearLayout rootView;
    public final Button previousButton;
    public final Button nextButton;
    public final Button saveButton;
    public final Button backButton;
    public final TextView documentTitle;
    public final TextView pageCounter;
    public final SubsamplingScaleImageView image;

    private ActivityPdfRenderingBinding(LinearLayout root) {
        rootView = root;
        // findViewById leaves a field null when the layout has no view with that id.
        previousButton = root.findViewById(R.id.previousButton);
        nextButton = root.findViewById(R.id.nextButton);
        saveButton = root.findViewById(R.id.saveButton);
        backButton = root.findViewById(R.id.backButton);
        documentTitle = root.findViewById(R.id.documentTitle);
        pageCounter = root.findViewById(R.id.pageCounter);
        image = root.findViewById(R.id.image);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPdfRenderingBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root's layout_ attributes are not applied when it is inflated.
        View root = inflater.inflate(R.layout.activity_pdf_rendering, null, false);
        // The cast throws ClassCastException if the layout's root isn't a LinearLayout.
        return new ActivityPdfRenderingBinding((LinearLayout) root);
    }
}
