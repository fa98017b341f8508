/*
 * Hosts the activation screens. It inflates a layout that holds the navigation host fragment,
 * sends the Up action to that fragment's navigation controller, and can lock the screen to
 * portrait.
 */
package no.zalnevik.onlinebank.activation

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import base.BaseActivity
import androidx.navigation.Navigation
import no.kamikazemedia.android.ssf.R

class ActivationHost : BaseActivity() {
    override fun onSupportNavigateUp() = Navigation.findNavController(this, R.id.activation_host_fragment).navigateUp()

    override fun applyOverrideConfiguration(configuration: Configuration?) {
        // Below API 23 the override configuration is dropped instead of being passed to the
        // superclass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        super.applyOverrideConfiguration(configuration)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation_host)
        if (resources.getBoolean(R.bool.portrait_only)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
