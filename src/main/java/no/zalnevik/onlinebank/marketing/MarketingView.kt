/*
 * Shows a marketing campaign banner. It takes its dependencies from the application component,
 * picks a campaign, then fills two labels and a bottom image. The chosen campaign is saved as
 * featured on the view model.
 */
package no.zalnevik.onlinebank.marketing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import api.PreferenceStore
import base.BaseActivity
import app.marketing.MarketingViewModel
import com.bumptech.glide.Glide
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.webview.OnlineBankActivity

class MarketingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Injected
    lateinit var userContextEnvironment: PreferenceStore
    lateinit var marketingViewModel:   MarketingViewModel

    /**
     * Requires the application context to be ApplicationSSF; both fields are set here, before any
     * code below reads them.
     */
    init {
        (context.applicationContext as ApplicationSSF).mainComponent.run {
            userContextEnvironment = userEnvironmentProvider.get()
            marketingViewModel     = marketingViewModelProvider.get()
        }

        // Attaches the layout to this view, so the findViewById calls below can find its children.
        LayoutInflater.from(context).inflate(R.layout.marketing_view, this, true)

        val hostedByOnlineBank = context is OnlineBankActivity

        Logger2.debug("picking new campaign $hostedByOnlineBank")

        // Reuse the current campaign unless hosted by OnlineBankActivity.
        val marketing = when {
            // Outside OnlineBankActivity an existing featured campaign is kept. Otherwise a random
            // one is picked and saved; random() throws if marketings is empty.
            marketingViewModel.featured != null && !hostedByOnlineBank -> marketingViewModel.featured!!
            else -> {
                marketingViewModel.marketings
                    .random()
                    .also { marketingViewModel.featured = it }
            }
        }

        val userLanguage = userContextEnvironment.languageCode

        // The context must be a BaseActivity; its theme flag selects the image variant.
        val themed = (context as BaseActivity).isThemed

        val primaryLabel = findViewById<TextView>(R.id.marketingPrimaryLabel)
        val secondaryLabel = findViewById<TextView>(R.id.marketingSecondaryLabel)
        val image  = findViewById<ImageView>(R.id.marketingBottomImage)

        // Uses the resource string when the text is missing or localised returns null.
        primaryLabel.text = marketing.primaryText?.localised(userLanguage)
            ?: resources.getString(R.string.marketing_overview_primary)

        secondaryLabel.text = marketing.secondaryText?.localised(userLanguage)
            ?: resources.getString(R.string.marketing_overview_secondary)

        // Loads asynchronously, showing the placeholder until a 300 ms cross-fade reveals the
        // image.
        Glide.with(image)
            .asDrawable()
            .load(marketing.themedBottomImage(themed))
            .transition(DrawableTransitionOptions().crossFade(300))
            .placeholder(R.drawable.marketing_overview_lm)
            .into(image)
    }
}
