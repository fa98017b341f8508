/*
 * Adapts one class to many single-method callback interfaces. Each constructor records a kind code
 * and a target object. Each interface method then switches on kind, casts target to the type that
 * constructor accepted, and runs that site's body. The bodies post a gzip-compressed JSON log
 * batch and turn the HTTP status into a response object, group cursor rows into a map, and cache
 * currency rates to a file. Others refresh balance widgets, fill an account picker, store tokens
 * from completed tasks, begin a database transaction, reschedule transport contexts, delete an
 * enqueued report's files and count down a latch.
 */
package app.callbacks;

import accountpicker.AccountClickListener;
import accountpicker.AccountListAdapter;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import api.PreferenceStore;

import app.currency.CurrencyRateUpdater;
import app.currency.CurrencyRates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;
import com.google.firebase.encoders.DataEncoder;

import crashreports.ReportUploader;
import crashreports.ReportWithSession;

import deferred.DeferredValue;
import deferred.ValueProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.Logger2;

import nativecomponent.CrashlyticsNativeComponent;
import nativecomponent.NativeComponentHolder;

import no.zalnevik.onlinebank.LaunchActivity;
import no.zalnevik.onlinebank.activation.WelcomeFragment;
import no.zalnevik.onlinebank.crypto.RsaCipher;
import no.zalnevik.onlinebank.googlepay.GoogleWalletHandler;
import no.zalnevik.onlinebank.model.CurrencyRateModel;
import no.zalnevik.onlinebank.quickActions.BankAccount;
import no.zalnevik.onlinebank.widget.BalanceWidget;
import no.zalnevik.onlinebank.widget.BalanceWidgetConfigureActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import reportfiles.ReportFileStore;
import reportfiles.SessionFileFilter;

import scheduling.WorkStarter;

import okio.BufferedSink;
import okio.Okio;

import persistence.TransportContextStore;

import store.StoreCallback;

// One instance per callback site; kind selects the body each interface method runs.
public final class CallbackDispatcher implements SynchronizationGuard.CriticalSection, TransportContextStore.Producer,
        TransportContextStore.Function, DeferredValue.Handler, Continuation, OnCompleteListener,
        Action, Function, Consumer {
    /**
     * Set once by the constructor. Every switch branches on it, and a value a switch does not list
     * falls to that switch's default branch.
     */
    public final int kind;
    /**
     * Object the selected branch casts and works on. A branch whose cast type differs from the
     * constructor's argument type fails with ClassCastException.
     */
    public final Object target;

    /**
     * Kinds 0 and 5 have their own branches, and any other kind, such as 12 from the
     * currency-updater constructor, runs the rate-caching default. Checked exceptions from any
     * branch leave through rethrow without being wrapped.
     */
    @Override
    public Object apply(Object value) {
        try {
            switch (kind) {
                case 0:
                    {
                        CctTransportBackend backend = (CctTransportBackend) target;
                        CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) value;
                        Logging.d("CctTransportBackend", "Making request to: %s", request.url);
                        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                        // The connect timeout is fixed at 30 seconds, while the read timeout comes
                        // from the backend instance.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(backend.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed automatically, so a 301, 302 or 307 status
                        // reaches the code below and is returned with its Location URL for the
                        // caller to act on.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey = request.apiKey;
                        // The key header is added only when the request carries a key.
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // The request body is written gzip-compressed.
                        try (OutputStream outputStream = connection.getOutputStream();
                                OutputStream stream = new GZIPOutputStream(outputStream)) {
                            DataEncoder encoder = backend.dataEncoder;
                            BatchedLogRequest body = request.requestBody;
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                            encoder.encode(body, writer);
                        } catch (ConnectException | UnknownHostException e) {
                            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                            return new CctTransportBackend.HttpResponse(500, null, 0L);
                        } catch (EncodingException | IOException e) {
                            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                            return new CctTransportBackend.HttpResponse(400, null, 0L);
                        }
                        // An IOException while reading the status is not caught here and escapes
                        // through rethrow.
                        int responseCode = connection.getResponseCode();
                        Logging.d("CctTransportBackend", "Status Code: " + responseCode);
                        Logging.d("CctTransportBackend",
                                "Content-Type: " + connection.getHeaderField("Content-Type"));
                        Logging.d("CctTransportBackend",
                                "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                        // A 302 skips this block and returns with Location, and a 503 returns 503
                        // with zero wait. Only a 200 has its body parsed.
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            if (responseCode != 200) {
                                return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                            }
                            // The body is decompressed only when the server declares gzip
                            // Content-Encoding; otherwise the raw stream is read.
                            try (InputStream inputStream = connection.getInputStream();
                                    InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                            ? new GZIPInputStream(inputStream)
                                            : inputStream) {
                                // The wait value parsed from the JSON response is passed back so
                                // the caller knows how long to hold off the next request.
                                long nextRequestMillis = LogResponse.fromJson(
                                        new BufferedReader(new InputStreamReader(responseStream))).getNextRequestWaitMillis();
                                return new CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis);
                            }
                        }
                        String location = connection.getHeaderField("Location");
                        return new CctTransportBackend.HttpResponse(responseCode, new URL(location), 0L);
                    }
                // Groups cursor rows by the id in column 0, collecting metadata built from columns
                // 1 and 2. For example, rows (7,a,x), (7,b,y), (9,c,z) produce 7 mapped to two
                // entries and 9 mapped to one.
                case 5:
                    {
                        Map contexts = (Map) target;
                        Cursor cursor = (Cursor) value;
                        // Rows are read from the cursor's current position to its end, and the
                        // cursor is not closed here.
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            // The long id is autoboxed to Long for both get and put, so existing
                            // keys in the map must be Long to match.
                            Set set = (Set) contexts.get(id);
                            if (set == null) {
                                set = new HashSet<>();
                                contexts.put(id, set);
                            }
                            set.add(new TransportContextStore.Metadata(cursor.getString(1), cursor.getString(2)));
                        }
                        // The grouped result lives in the target map, so nothing is returned.
                        return null;
                    }
                // Serializes the fetched rate list as JSON into a file in the app's files
                // directory, then emits the same list wrapped in a rates object.
                default:
                    {
                        CurrencyRateUpdater updater = (CurrencyRateUpdater) target;
                        List list = (List) value;
                        Logger2.debug("success");
                        File file = new File(updater.context.getFilesDir(), "exhange_rates.json");
                        ParameterizedType type = Types.newParameterizedType(List.class, CurrencyRateModel.class);
                        JsonAdapter adapter = updater.moshi.adapter(type);
                        String json = adapter.toJson(list);
                        // Passing false opens the file for overwrite, so each success replaces the
                        // previous cache rather than appending to it.
                        BufferedSink sink = Okio.buffer(Okio.sink(file, false));
                        try {
                            sink.writeUtf8(json);
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(sink, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(sink, null);
                        CurrencyRates rates = new CurrencyRates(list);
                        // A single-item Observable lets the caller chain this step into an Rx
                        // pipeline.
                        return Observable.just(rates);
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Kind 14 updates every placed balance widget, and every other kind, such as 15 from the
     * configure-activity constructor, fills the account picker list.
     */
    @Override
    public void accept(Object value) {
        int i = 0;
        switch (kind) {
            case 14:
                {
                    Context context = (Context) target;
                    List accounts = (List) value;
                    Logger2.debug("got %d accounts", accounts.size());
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    // Looks up the ids of all placed instances of the balance widget provider.
                    // With none placed, the loop below does nothing.
                    int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                            BalanceWidget.class.getName()));
                    int length = appWidgetIds.length;
                    while (i < length) {
                        int appWidgetId = appWidgetIds[i];
                        i++;
                        // Every widget is rendered with the same full account list.
                        BalanceWidget.BalanceWidgetRenderer.updateWidget(context, manager, appWidgetId, accounts);
                    }
                    return;
                }
            default:
                {
                    BalanceWidgetConfigureActivity activity = (BalanceWidgetConfigureActivity) target;
                    List accounts = (List) value;
                    Logger2.debug("got %d accounts", accounts.size());
                    ArrayList titles = new ArrayList<>();
                    for (BankAccount account : (List<BankAccount>) accounts) {
                        titles.add(account.accountAliasOrTitle());
                    }
                    // The adapter receives a copy of the list and the click listener the original,
                    // in the same order, so a clicked row's position selects the matching account.
                    AccountListAdapter adapter = new AccountListAdapter(activity, new ArrayList<>(accounts));
                    activity.getAccountListView().setAdapter(adapter);
                    activity.getAccountListView().setOnItemClickListener(new AccountClickListener(activity, accounts));
                    return;
                }
        }
    }

    /**
     * Kinds 9 and 10 store a notification token through different owners, and any other kind
     * treats the result as a wallet id.
     */
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 9:
                {
                    LaunchActivity activity = (LaunchActivity) target;
                    // A failed task is only logged, and any previously stored token is left as it
                    // was.
                    if (!task.isSuccessful()) {
                        Logger2.error(task.getException());
                    } else {
                        Logger2.debug("got notification token");
                        String token = (String) task.getResult();
                        activity.getUserEnvironment().setNotificationToken(token);
                    }
                    return;
                }
            case 10:
                {
                    WelcomeFragment fragment = (WelcomeFragment) target;
                    if (!task.isSuccessful()) {
                        Logger2.error(task.getException());
                    } else {
                        Logger2.debug("got notification token");
                        String token = (String) task.getResult();
                        PreferenceStore store = fragment.userContextEnvironment;
                        // This check throws when the property has not been assigned yet, so the
                        // token is stored only after the fragment's preference store is set.
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userContextEnvironment");
                            throw null;
                        }
                        store.setNotificationToken(token);
                    }
                    return;
                }
            default:
                {
                    GoogleWalletHandler handler = (GoogleWalletHandler) target;
                    // A failed task is ignored without logging, and the stored wallet id is left
                    // unchanged.
                    if (task.isSuccessful()) {
                        handler.getUserContextEnvironment().setWalletId((String) task.getResult());
                    }
                    return;
                }
        }
    }

    /**
     * Kind 1 delegates to the wrapped critical section and returns its result. Kind 4 opens a
     * transaction, and any other kind, such as 2, reschedules work.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 1:
                return ((SynchronizationGuard.CriticalSection) target).execute();
            // This only begins the transaction; the caller must end it on the same database, as
            // the platform requires every beginTransaction to be paired with endTransaction.
            case 4:
                ((SQLiteDatabase) target).beginTransaction();
                return null;
            default:
                {
                    WorkStarter starter = (WorkStarter) target;
                    // Every context the store reports as active is handed to the scheduler again.
                    for (TransportContext context : starter.store.loadActiveContexts()) {
                        starter.scheduler.schedule(context, 1);
                    }
                    return null;
                }
        }
    }

    /**
     * Runs when the deferred native component is provided, and stores it in the holder for later
     * use.
     */
    @Override
    public void onCrashlyticsReady(ValueProvider provider) {
        NativeComponentHolder holder = (NativeComponentHolder) target;
        // The message is built and logged only when debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // A provider yielding any other type fails this cast with ClassCastException.
        holder.component.set((CrashlyticsNativeComponent) provider.get());
    }

    /**
     * Kind 7 cleans up after a report upload, and every other kind, such as 8, releases a latch.
     */
    @Override
    public Object then(Task task) {
        switch (kind) {
            case 7:
                {
                    ReportUploader uploader = (ReportUploader) target;
                    boolean successful = task.isSuccessful();
                    boolean enqueued = false;
                    // Files are deleted only after a successful enqueue; on failure they stay on
                    // disk and false is returned.
                    if (successful) {
                        ReportWithSession report = (ReportWithSession) task.getResult();
                        String message = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                                .append(report.sessionId()).toString();
                        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                            Log.d("FirebaseCrashlytics", message, null);
                        }
                        ReportFileStore fileStore = uploader.fileStore;
                        String sessionId = report.sessionId();
                        SessionFileFilter filter = new SessionFileFilter(sessionId);
                        // Remove every stored file that belongs to the enqueued session.
                        for (File file : ReportFileStore.combine(
                                ReportFileStore.listFiles(fileStore.reportsDirectory, filter),
                                ReportFileStore.listFiles(fileStore.priorityReportsDirectory, filter),
                                ReportFileStore.listFiles(fileStore.nativeReportsDirectory, filter))) {
                            // The result of delete is not checked, so a file that cannot be
                            // removed stays without any error being raised.
                            file.delete();
                        }
                        enqueued = true;
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                                task.getException());
                    }
                    // Boxed to Boolean, so the continuation's result is true only when the report
                    // was enqueued.
                    return enqueued;
                }
            default:
                {
                    CountDownLatch latch = (CountDownLatch) target;
                    // Counts down whether the task succeeded or failed, so a thread waiting on the
                    // latch is always released.
                    latch.countDown();
                    return null;
                }
        }
    }

    /**
     * Ignores kind and always treats target as the cipher, which matches only the instance built
     * by the RsaCipher constructor.
     */
    @Override
    public void run() throws Exception {
        RsaCipher cipher = (RsaCipher) target;
        cipher.loadKeyPairEntry();
    }

    /**
     * Each constructor fixes kind to the code that the matching branch of its interface method
     * expects for this target type.
     */
    public CallbackDispatcher(Context target) {
        kind = 14;
        this.target = target;
    }

    public CallbackDispatcher(SQLiteDatabase target) {
        kind = 4;
        this.target = target;
    }

    public CallbackDispatcher(WorkStarter target) {
        kind = 2;
        this.target = target;
    }

    public CallbackDispatcher(SynchronizationGuard.CriticalSection target) {
        kind = 1;
        this.target = target;
    }

    public CallbackDispatcher(StoreCallback target) {
        kind = 3;
        this.target = target;
    }

    public CallbackDispatcher(CurrencyRateUpdater target) {
        kind = 12;
        this.target = target;
    }

    public CallbackDispatcher(Map target) {
        kind = 5;
        this.target = target;
    }

    public CallbackDispatcher(CountDownLatch target) {
        kind = 8;
        this.target = target;
    }

    public CallbackDispatcher(LaunchActivity target) {
        kind = 9;
        this.target = target;
    }

    public CallbackDispatcher(WelcomeFragment target) {
        kind = 10;
        this.target = target;
    }

    public CallbackDispatcher(RsaCipher target) {
        kind = 11;
        this.target = target;
    }

    public CallbackDispatcher(GoogleWalletHandler target) {
        kind = 13;
        this.target = target;
    }

    public CallbackDispatcher(BalanceWidgetConfigureActivity target) {
        kind = 15;
        this.target = target;
    }

    public CallbackDispatcher(NativeComponentHolder target) {
        kind = 6;
        this.target = target;
    }

    public CallbackDispatcher(ReportUploader target) {
        kind = 7;
        this.target = target;
    }

    public CallbackDispatcher(CctTransportBackend target) {
        kind = 0;
        this.target = target;
    }

    // Rethrows checked exceptions from methods whose interfaces declare none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable is thrown unchanged. Call
        // sites infer T as RuntimeException, which lets checked exceptions pass the compiler. The
        // return type lets callers write throw rethrow(e) so the compiler treats the branch as
        // ended.
        throw (T) thrown;
    }
}
