/*
 * Gives the currency rates as an Observable either from the API, where the single response is
 * flat-mapped through a CallbackDispatcher handed this updater, or by parsing a JSON list of
 * CurrencyRateModel from the app's files directory.
 */
package app.currency;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.util.List;

import api.ApiService;
import app.callbacks.CallbackDispatcher;
import io.reactivex.Observable;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import no.zalnevik.onlinebank.model.CurrencyRateModel;

// The currency rates: fetched from the server (which caches them in files/exhange_rates.json), or read from that cache.
public final class CurrencyRateUpdater {

    public final ApiService apiService;

    public final Context context;

    public final Moshi moshi;

    public CurrencyRateUpdater(final ApiService apiService, final Context context, final Moshi moshi) {
        this.apiService = apiService;
        this.context = context;
        this.moshi = moshi;
    }

    public Observable<CurrencyRates> updateRates() {
        return apiService.getCurrencyRates().flatMapObservable(new CallbackDispatcher(this));
    }

    public Observable<CurrencyRates> readCachedRates() {
        // fromCallable defers reading and parsing until subscription, so a missing file or bad
        // JSON arrives as onError instead of being thrown here.
        return Observable.fromCallable(() -> {
            // Must match, letter for letter, the name the cache file is written under.
            final File file = new File(context.getFilesDir(), "exhange_rates.json");
            final JsonAdapter<List<CurrencyRateModel>> adapter =
                    moshi.adapter(Types.newParameterizedType(List.class, CurrencyRateModel.class));
            return new CurrencyRates(adapter.fromJson(FilesKt.readText(file, Charsets.UTF_8)));
        });
    }
}
