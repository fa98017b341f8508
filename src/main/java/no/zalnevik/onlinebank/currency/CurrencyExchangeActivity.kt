/*
 * Converts an amount between two currencies the bank quotes. onCreate wires the amount field, both
 * dropdowns and the drawer menu, then reads the cached rates before asking the server for fresh
 * ones. setCurrencyRates turns a rate set into the rates map and the sorted currency list, and
 * populateDropdowns shows that list and redraws the result. Every change of amount or currency
 * recomputes the result through convert, from the rates map and the selected pair. Once location
 * permission is granted, the device's last known position may switch the pair to the local
 * currency and NOK.
 */
package no.zalnevik.onlinebank.currency

import base.BaseActivity
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.doAfterTextChanged
import app.currency.BiometricToggleListener
import app.currency.CurrencyExchangeCallbacks
import app.currency.CurrencyNameComparator
import app.currency.CurrencyRateUpdater
import app.currency.CurrencyRates
import app.currency.DecimalInputFilter
import app.login.DialogActionListener
import app.login.MultiDismissListener
import app.onlinebank.formatAmount
import app.util.DispatchingHandler
import app.util.EventStoreAdapter
import binding.DrawerBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler
import no.zalnevik.onlinebank.quickActions.QuickActionHostActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

/**
 * Currency exchange: converts an amount between two currencies through the bank's rates from NOK, which are cached
 * for when the server can't be reached. The currency of the country the device is in is picked when known.
 */
class CurrencyExchangeActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener is wired, so the listeners and callbacks can use it; it
     * holds the converter views, the drawer and the menu's views.
     */
    lateinit var binding: DrawerBinding
    lateinit var biometricKeyHandler: BiometricKeyHandler
    private lateinit var rateUpdater: CurrencyRateUpdater

    /**
     * Stays null until location permission is granted and findLocation runs past its permission
     * check.
     */
    @JvmField var locationClient: FusedLocationProviderClient? = null
    @JvmField var locationCallback: LocationCallback? = null

    /**
     * Each currency's rate relative to NOK, keyed by ISO code, with NOK itself at 1. It is empty
     * until rates arrive, so convert shows nothing before then.
     */
    private var rates: Map<String, BigDecimal> = mapOf()
    /**
     * The list behind both dropdowns; a position picked in a dropdown is used as an index into
     * this list.
     */
    private var currencies: List<Currency> = listOf()
    /**
     * The pair starts as NOK to EUR until the user or the device's location picks another.
     */
    private var fromCurrency: Currency = Currency.getInstance("NOK")
    private var toCurrency: Currency = Currency.getInstance("EUR")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ApplicationSSF).mainComponent
        biometricKeyHandler = component.biometricKeyHandlerProvider.get()
        rateUpdater = component.createCurrencyRateUpdater()
        binding = DrawerBinding.inflate(layoutInflater)
        setContentView(binding.drawer)

        // The filter limits what can be typed as an amount, and each change of the text converts
        // again.
        binding.amountInput.filters = arrayOf(DecimalInputFilter(this))
        binding.amountInput.doAfterTextChanged { convert() }
        // A picked position matches currencies because populateDropdowns builds both adapters from
        // that list, in its order.
        binding.fromCurrency.setOnItemClickListener { _, _, position, _ -> fromCurrency = currencies[position]; convert() }
        binding.toCurrency.setOnItemClickListener { _, _, position, _ -> toCurrency = currencies[position]; convert() }
        binding.refreshButton.setOnClickListener { updateRates() }
        binding.closeButton.setOnClickListener { finish() }
        binding.menuButton.setOnClickListener { binding.secondaryDrawer.openDrawer(GravityCompat.START) }
        bindMenu()

        // The cached rates are read first, so the converter has rates while the server is asked;
        // then the fresh rates are requested.
        rateUpdater.readCachedRates().subscribe(CurrencyExchangeCallbacks(this, 1), DispatchingHandler.CURRENCY_ERROR_LOGGER)
        updateRates()
        findLocation()
    }

    private fun updateRates() {
        // The request runs on an IO thread and its result arrives on the main thread, where the
        // callbacks can touch views; the refresh button runs it again.
        rateUpdater.updateRates().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CurrencyExchangeCallbacks(this, 2), EventStoreAdapter.CURRENCY_ERROR_LOGGER)
    }

    // The login screen's drawer menu
    private fun bindMenu() {
        val menu = binding.menuBinding
        val drawer = binding.secondaryDrawer
        // The overview entry is shown only to users whose start page is the quick actions, and
        // leaving for it finishes this screen.
        if (getUserSettings().getStartPage() == "QUICK_ACTIONS") {
            menu.overview.visibility = View.VISIBLE
            menu.overview.setOnClickListener { startActivity(Intent(this, QuickActionHostActivity::class.java)); finish() }
        }
        menu.reactivate.setOnClickListener {
            AlertDialog.Builder(this).setTitle(R.string.trouble_logging_in).setMessage(R.string.to_change_pin)
                .setPositiveButton(R.string.yes_reactivate, DialogActionListener(this))
                .setNegativeButton(R.string.cancel, MultiDismissListener.dismissCurrency).show()
        }
        menu.name.text = getString(R.string.hi, getUserSettings().getUserName())
        menu.currencyConverter.setOnClickListener { drawer.closeDrawers() }
        menu.closeButton.setOnClickListener { drawer.closeDrawers() }
        menu.licenses.setOnClickListener { startActivity(Intent(this, OssLicensesMenuActivity::class.java)) }
        menu.versionNumber.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        menu.callUsLayout.setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678"))) }
        // The biometric switch is enabled only when the device can do strong biometric
        // authentication; otherwise both switches stay as the layout sets them.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
        ) {
            menu.biometricSwitch.isChecked = getUserSettings().isBiometricEnabled()
            menu.biometricSwitch.isEnabled = true
            // The automatic switch appears only while biometric login is on.
            if (getUserSettings().isBiometricEnabled()) {
                menu.autoBiometricLabel.visibility = View.VISIBLE
                menu.autoBiometricSwitch.visibility = View.VISIBLE
                menu.autoBiometricSwitch.isChecked = getUserSettings().isAutoBiometricEnabled()
            }
        }
        // The listeners are attached after the saved values are set above, so setting those values
        // doesn't trigger them. Kind 0 serves the automatic switch and kind 1 the main one.
        menu.autoBiometricSwitch.setOnCheckedChangeListener(BiometricToggleListener(this, 0))
        menu.biometricSwitch.setOnCheckedChangeListener(BiometricToggleListener(this, 1))
    }

    fun setCurrencyRates(currencyRates: CurrencyRates) {
        // NOK is put in first at 1. A later positive NOK entry from the server replaces it, and a
        // repeated code keeps its last rate.
        val byCode = mutableMapOf("NOK" to BigDecimal.ONE)
        for (rate in currencyRates.rates) {
            val code = rate.currencyCode
            val fromNok = rate.exchangeRateFromNok
            // An entry is kept only when it has a code and a rate above zero, so convert never
            // divides by zero.
            if (code != null && fromNok != null && fromNok.signum() > 0) byCode[code] = fromNok
        }
        rates = byCode
        // A code that Java's Currency doesn't know is left out of the list but stays in rates. The
        // list is sorted with CurrencyNameComparator.
        currencies = byCode.keys.mapNotNull { runCatching { Currency.getInstance(it) }.getOrNull() }
            .sortedWith(CurrencyNameComparator.INSTANCE)
        // The newest lastUpdated among all entries is used, including entries dropped above; the
        // text is blank when no entry has one.
        val updated = currencyRates.rates.mapNotNull { it.lastUpdated }.maxOrNull()
        binding.rateText.text = if (updated == null) "" else
            getString(R.string.currency_rates_from, SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(updated))
    }

    fun populateDropdowns() {
        val names = currencies.map { it.displayName }
        // Both dropdowns get the same display names in the order of currencies.
        binding.fromCurrency.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        binding.toCurrency.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        // With filtering off, setText shows the current pair without opening the suggestion list.
        binding.fromCurrency.setText(fromCurrency.displayName, false)
        binding.toCurrency.setText(toCurrency.displayName, false)
        convert()
    }

    private fun convert() {
        // A comma counts as the decimal mark, so "1,5" reads as 1.5, while "1.000,5" becomes
        // "1.000.5", which fails to parse and leaves the result blank.
        val amount = binding.amountInput.text.toString().replace(",", ".").toBigDecimalOrNull()
        val fromRate = rates[fromCurrency.currencyCode]
        val toRate = rates[toCurrency.currencyCode]
        // The result is amount × toRate ÷ fromRate at 2 decimals, rounded half up. With EUR at
        // 0.085, 100 NOK gives 100 × 0.085 ÷ 1 = 8.50 EUR, and 10 EUR gives 10 × 1 ÷ 0.085 =
        // 117.647…, shown as 117.65 NOK.
        binding.resultText.text = if (amount == null || fromRate == null || toRate == null) "" else
            "${amount.multiply(toRate).divide(fromRate, 2, RoundingMode.HALF_UP).formatAmount()} ${toCurrency.currencyCode}"
    }

    private fun findLocation() {
        // Without fine location permission, it asks for fine and coarse location and returns;
        // onRequestPermissionsResult calls back here once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LOCATION_PERMISSION_REQUEST)
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(this)
        locationClient = client
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // The callback removes itself on its first result, so it handles at most one
                // location.
                client.removeLocationUpdates(this)
                result.lastLocation?.let { setCurrencyFromLocation(it) }
            }
        }
        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops and no location arrives at a stopped screen.
        client.lastLocation.addOnSuccessListener(this, CurrencyExchangeCallbacks(this, 0))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is fine location, the first permission asked
        // for. A denial keeps the default pair.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            findLocation()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen with RESULT_OK tries the location lookup again.
        if (requestCode == LOCATION_SETTING_REQUEST && resultCode == RESULT_OK) {
            findLocation()
        }
    }

    // Converts from the currency of the country the device is in to NOK
    fun setCurrencyFromLocation(location: Location) {
        try {
            // The first address's country code picks the currency, for example SE gives SEK. With
            // no address or no code it returns and the pair stays as it is.
            val country = Geocoder(this).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.countryCode ?: return
            val local = Currency.getInstance(Locale("", country))
            // The pair changes only when the local currency isn't NOK and has a rate;
            // populateDropdowns then redraws both fields and the result.
            if (local.currencyCode != "NOK" && rates.containsKey(local.currencyCode)) {
                fromCurrency = local
                toCurrency = Currency.getInstance("NOK")
                populateDropdowns()
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    companion object {
        const val INIT_MARKER = 0
        /**
         * These request codes match the permission and settings results in the two callbacks
         * above.
         */
        const val LOCATION_PERMISSION_REQUEST = 2333
        const val LOCATION_SETTING_REQUEST = 2334
    }
}
