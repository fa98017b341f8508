/*
 * Shows the screen after logout together with its navigation drawer. onCreate starts an in-app
 * review request, may lock the orientation to portrait, clears all WebView cookies, binds the
 * drawer layout and its menu, then takes services from the application's main component and runs
 * the user profile check. The rest of onCreate wires menu entries and buttons to
 * LogoutClickListener instances told apart by an integer code, and sets the biometric switches
 * from the user settings. onStop posts a LogoutRunnable to the main thread half a second later.
 */
package no.zalnevik.onlinebank.activated

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.drawerlayout.widget.DrawerLayout
import base.BaseActivity
import binding.MarketingBinding
import binding.MenuBinding
import app.util.LocationUpdateHandler
import com.google.android.material.navigation.NavigationView
import api.ApiService
import api.AppComponent
import app.login.LogoutBiometricToggleListener
import app.login.LogoutRunnable
import listeners.LogoutClickListener
import listeners.LogoutDrawerListener
import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler
import no.zalnevik.onlinebank.marketing.MarketingView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

class LogoutActivity : BaseActivity() {

    companion object {

        const val DEFAULT_CODE = 0
    }

    lateinit var userProfileChecker: UserProfileChecker
    lateinit var apiService: ApiService
    lateinit var binding: MarketingBinding
    lateinit var biometricKeyHandler: BiometricKeyHandler

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Request the in-app review flow
        val reviewManager = ReviewManagerFactory.create(applicationContext ?: this)
        val reviewFlow = reviewManager.requestReviewFlow()
        // The completion callback holds the review manager and this activity; it is cast unchecked
        // to the listener type and runs on the main thread.
        val reviewListener = LocationUpdateHandler(reviewManager, this)
        @Suppress("UNCHECKED_CAST")
        reviewFlow.addOnCompleteListener(TaskExecutors.MAIN_THREAD, reviewListener as OnCompleteListener<ReviewInfo>)
        // Portrait is forced only when the boolean resource is true, which can differ per device
        // configuration.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Null means no completion callback; the cookies are removed asynchronously.
        CookieManager.getInstance().removeAllCookies(null)
        val skeletonRoot = layoutInflater.inflate(R.layout.activity_logout, null, false)
        // Look up every view of the layout; a missing one is a fatal layout error
        val crystalImage = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.crystal_image) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.crystal_image))
        // Kept as a plain View because it is only handed to MenuBinding.bindLoginMenu.
        val drawerContainer = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.drawerContainer)
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.drawerContainer))
        val menu = MenuBinding.bindLoginMenu(drawerContainer)
        // The inflated root must be a DrawerLayout, or this cast throws.
        val drawerLayout = skeletonRoot as DrawerLayout
        val logo = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logo) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logo))
        val logoutHamburger = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logoutHamburger) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logoutHamburger))
        val logoutLoginAgainButton = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logoutLoginAgainButton) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logoutLoginAgainButton))
        val logoutMarketingView = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logoutMarketingView) as MarketingView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logoutMarketingView))
        val logoutNavigationView = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logoutNavigationView) as NavigationView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logoutNavigationView))
        val logoutOverviewButton = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.logoutOverviewButton) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.logoutOverviewButton))
        val textView7 = ViewBindings.findChildViewById<View>(skeletonRoot, R.id.textView7) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.textView7))
        // Positional arguments: the menu binding goes third and is read back as secondCard, and
        // the drawer layout is passed again fourth and read back as thirdCard to attach the drawer
        // listener.
        binding = MarketingBinding(
            drawerLayout,
            crystalImage,
            menu,
            drawerLayout,
            logo,
            logoutHamburger,
            logoutLoginAgainButton,
            logoutMarketingView,
            logoutNavigationView,
            logoutOverviewButton,
            textView7
        )
        setContentView(drawerLayout)
        val appMainComponent = (application as ApplicationSSF).mainComponent
        userEnvironment = appMainComponent.userEnvironmentProvider.get()
        apiService = appMainComponent.provideApiService()
        userProfileChecker = appMainComponent.userProfileChecker()
        biometricKeyHandler = appMainComponent.biometricKeyHandlerProvider.get()
        // Runs only after userEnvironment and the services above are set.
        userProfileChecker.checkUserProfile(this)
        val menuBinding = binding.secondCard as MenuBinding
        // The overview entry is made visible and clickable only when the start page is
        // "QUICK_ACTIONS"; otherwise it keeps the layout's visibility.
        if (getUserSettings().getStartPage() == "QUICK_ACTIONS") {
            menuBinding.overview.visibility = View.VISIBLE
            menuBinding.overview.setOnClickListener(LogoutClickListener(this, 2))
        }
        // Every LogoutClickListener gets its own code: 0 and 1 for the secondary button and
        // caption, 2 to 9 for menu entries and the primary button, so a new entry needs an unused
        // code.
        menuBinding.reactivate.setOnClickListener(LogoutClickListener(this, 3))
        menuBinding.name.text = this.getString(R.string.hi, getUserSettings().getUserName())
        menuBinding.currencyConverter.setOnClickListener(LogoutClickListener(this, 4))
        (binding.thirdCard as DrawerLayout).addDrawerListener(LogoutDrawerListener(this))
        binding.primaryButton.setOnClickListener(LogoutClickListener(this, 5))
        menuBinding.closeButton.setOnClickListener(LogoutClickListener(this, 6))
        menuBinding.licenses.setOnClickListener(LogoutClickListener(this, 7))
        // Shows name and code together, e.g. "1.4.0 (140)".
        menuBinding.versionNumber.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        menuBinding.versionNumber.setOnClickListener(LogoutClickListener(this, 8))

        // The switches are set up only when strong biometrics can authenticate; otherwise they
        // keep their layout state, and the auto switch is shown only when biometrics are already
        // enabled.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            menuBinding.biometricSwitch.isChecked = getUserSettings().isBiometricEnabled()
            menuBinding.biometricSwitch.isEnabled = true
            if (getUserSettings().isBiometricEnabled()) {
                menuBinding.autoBiometricLabel.visibility = View.VISIBLE
                menuBinding.autoBiometricSwitch.visibility = View.VISIBLE
                menuBinding.autoBiometricSwitch.isChecked = getUserSettings().isAutoBiometricEnabled()
            }
        }
        menuBinding.callUsLayout.setOnClickListener(LogoutClickListener(this, 9))
        // The toggle listeners are attached after isChecked is set above, so setting the initial
        // state does not fire them.
        menuBinding.autoBiometricSwitch.setOnCheckedChangeListener(LogoutBiometricToggleListener(this, 0))
        menuBinding.biometricSwitch.setOnCheckedChangeListener(LogoutBiometricToggleListener(this, 1))
        binding.secondaryButton.setOnClickListener(LogoutClickListener(this, 0))
        (binding.caption as Button).setOnClickListener(LogoutClickListener(this, 1))
    }

    override fun onStop() {
        super.onStop()
        // The handler is not stored, so this delayed post is not cancelled here and runs 500 ms
        // after onStop.
        Handler(Looper.getMainLooper()).postDelayed(LogoutRunnable(this, 0), 500L)
    }

}
