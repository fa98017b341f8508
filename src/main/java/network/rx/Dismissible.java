/*
 * Packs many unrelated small behaviours into one class. Each instance holds a kind code, set by
 * its constructor, and two untyped slots, first and second, whose meaning depends on that kind.
 * Callers pick a behaviour through the constructor they use and then call only the matching
 * methods. The behaviours cover SQL text and argument binding, a Glide bitmap encoder, a
 * cross-process file lock, a marker file, an SMS retriever binder call, a popup list, a text
 * classifier lookup, extractor session selection, and Firebase Messaging task continuations with
 * request deduplication. Only equals, hashCode, toString and then switch on kind; every other
 * method relies on its slots having been filled by the matching constructor.
 */
package network.rx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteQuery;

import assetpacks.ExtractorSession;
import assetpacks.ExtractorSessionStore;
import assetpacks.SessionStoreCallable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.FallbackToBindContinuation;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.GmsRpc;
import com.google.firebase.messaging.Metadata;
import com.google.firebase.messaging.RequestDeduplicator;
import com.google.firebase.messaging.RpcOutcomeContinuation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import glide.EngineJob;
import inappreview.ReviewService;

import encoders.EventDetails;
import encoders.LogHeaderBuilder;
import encoders.LoggingInit;
import encoders.MlKitOptions;

import no.kamikazemedia.android.ssf.R;

import retrofit2.Response;

import reportfiles.ReportFileStore;

import smsretriever.ParcelHelper;
import smsretriever.SmsRetrieverGmsClient;
import smsretriever.SmsRetrieverResultCallback;
import smsretriever.SmsRetrieverServiceProxy;

import com.bumptech.glide.load.engine.Resource;

/**
 * The type parameter T only types the streams in ResultObservable; no member of this class reads
 * it.
 */
public class Dismissible<T> implements SupportSQLiteQuery, ResourceEncoder, RemoteCall, SessionStoreCallable, OnCompleteListener, Continuation {
    // selects which of the behaviours of this class an instance has
    public int kind;
    /**
     * First slot. It usually holds the first constructor argument, but for kind 2 it holds an
     * identity set, for kind 5 a HashMap and for kind 7 an AtomicReference.
     */
    public Object first;
    /**
     * Second slot. For kind 1, a null value makes getTextClassifier ask the system. For kind 22 it
     * holds the popup currently shown, or null when there is none.
     */
    public Object second;

    /**
     * Kind 12 is used by call().
     */
    public Dismissible(ExtractorSessionStore manager, List<String> list) {
        this.kind = 12;
        this.first = manager;
        this.second = list;
    }

    /**
     * Kind 20 only carries the messaging instance and a token task, which the kind-19 branch of
     * then reads back.
     */
    public Dismissible(FirebaseMessaging firebaseMessaging, Task task) {
        this.kind = 20;
        this.first = firebaseMessaging;
        this.second = task;
    }

    public Dismissible(FirebaseMessaging firebaseMessaging, String key) {
        this.kind = 19;
        this.first = firebaseMessaging;
        this.second = key;
    }

    public Dismissible(FirebaseMessaging firebaseMessaging, ExecutorService executorService) {
        this.kind = 18;
        this.first = firebaseMessaging;
        this.second = executorService;
    }

    public Dismissible(SmsRetrieverClient api, String str) {
        this.kind = 8;
        this.first = api;
        this.second = str;
    }

    public Dismissible(ReviewService target) {
        this.kind = 13;
        // Because the Handler is bound to the main looper, anything posted through it runs on the
        // UI thread.
        this.second = new Handler(Looper.getMainLooper());
        this.first = target;
    }

    public Dismissible(EventDetails source, int value) {
        this.kind = 9;
        this.second = new LogHeaderBuilder(0);
        this.first = source;
        LoggingInit.ensureInitialized();
    }

    public Dismissible(EnhancedIntentService receiver, Intent intent) {
        this.kind = 16;
        this.first = receiver;
        this.second = intent;
    }

    /**
     * Kind 21 is the continuation that kind 19 attaches to each new request; its then removes key
     * from the deduplicator.
     */
    public Dismissible(RequestDeduplicator requests, String key) {
        this.kind = 21;
        this.first = requests;
        this.second = key;
    }

    /**
     * Kind 17 pairs a context with an intent for the fallback-to-bind branch of then.
     */
    public Dismissible(Context context, Intent intent) {
        this.kind = 17;
        this.first = context;
        this.second = intent;
    }

    public Dismissible(Resources resources, String str, MlKitOptions options) {
        this.kind = 11;
        this.first = resources;
        this.second = str;
    }

    /**
     * Kind 22 keeps the context used by show; second stays null until a popup is shown.
     */
    public Dismissible(Context context) {
        this.kind = 22;
        this.first = context;
    }

    /**
     * Only kinds 5 and 7 get state here. Kind 5 gets two HashMaps read by getMap, and kind 7 gets
     * an AtomicReference and an ArrayMap. Any other kind, such as 4, leaves both fields null.
     */
    public Dismissible(int kind) {
        this.kind = kind;
        if (kind != 5) {
            if (kind == 7) {
                this.first = new AtomicReference();
                // Kind 7 starts with an empty AtomicReference and an empty ArrayMap.
                this.second = new androidx.collection.ArrayMap();
                return;
            }
            return;
        }
        this.first = new HashMap();
        this.second = new HashMap();
    }

    public Dismissible(BitmapPool pool, ResourceEncoder encoder) {
        this.kind = 6;
        this.first = pool;
        this.second = encoder;
    }

    /**
     * Kind 15 instances come from acquire and own both the channel and its lock until release is
     * called.
     */
    public Dismissible(FileChannel fileChannel, FileLock fileLock) {
        this.kind = 15;
        this.first = fileChannel;
        this.second = fileLock;
    }

    public Dismissible(String sql, Object[] bindArgs) {
        this.kind = 3;
        this.first = sql;
        this.second = bindArgs;
    }

    /**
     * Kind 14 names a marker file inside the report file store.
     */
    public Dismissible(String markerName, ReportFileStore fileStore) {
        this.kind = 14;
        this.first = markerName;
        this.second = fileStore;
    }

    /**
     * Kind 0 is the result holder that ResultObservable emits. There, exactly one of response and
     * error is non-null.
     */
    public Dismissible(Response<?> response, Throwable error) {
        this.kind = 0;
        this.first = response;
        this.second = error;
    }

    /**
     * Kind 1 starts with second null, so getTextClassifier falls back to the system classifier.
     */
    public Dismissible(TextView textView) {
        this.kind = 1;
        this.first = textView;
    }

    public Dismissible(androidx.room.RoomDatabase database) {
        this.kind = 2;
        // The set is backed by an IdentityHashMap, so members are told apart by reference, not by
        // equals.
        this.first = Collections.newSetFromMap(new IdentityHashMap());
        this.second = database;
    }

    public Dismissible(String sql) {
        // Delegates with a null argument array, which getArgCount reports as 0 and bindTo skips.
        this(sql, (Object[]) null);
    }

    /**
     * Maps each name in the list to the entry of manager.sessions with the highest sessionId. Names
     * not in the list are skipped, and a missing entry counts as -1, so an entry needs a sessionId
     * >= 0 to be stored.
     */
    @Override
    public Object call() {
        ExtractorSessionStore manager = (ExtractorSessionStore) this.first;
        List names = (List) this.second;
        Objects.requireNonNull(manager);
        HashMap hashMap = new HashMap();
        // The loop walks every stored session, not just the named ones, so its cost grows with
        // manager.sessions as well as with the list scanned by contains.
        for (ExtractorSession entry : manager.sessions.values()) {
            String name = entry.pack.name;
            if (names.contains(name)) {
                ExtractorSession previous = (ExtractorSession) hashMap.get(name);
                boolean higher = false;
                // Strictly less-than, so on a tie the entry seen first stays. For name x with
                // sessionId = 2 and then sessionId = 5, the map keeps the sessionId = 5 entry.
                if ((previous == null ? -1 : previous.sessionId) < entry.sessionId) {
                    higher = true;
                }
                if (higher) {
                    // After each put, the map holds the highest-numbered session seen so far for
                    // that name.
                    hashMap.put(name, entry);
                }
            }
        }
        // Names with no matching session are absent from the result rather than mapped to null.
        return hashMap;
    }

    @Override
    public String getSql() {
        return (String) this.first;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        Resource resource = (Resource) obj;
        // Unwraps the drawable's bitmap into a BitmapResource backed by the pool in first and
        // hands it to the encoder in second. resource.get() must be a BitmapDrawable, or the cast
        // throws ClassCastException.
        return ((ResourceEncoder) this.second).encode(new com.bumptech.glide.load.resource.bitmap.BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.first), file, options);
    }

    /**
     * For kind 4, an instance equals only an androidx.core.util.Pair, and only while both of its
     * own fields are null. Other kinds use identity.
     */
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 4: {
                boolean equal = false;
                if (obj instanceof androidx.core.util.Pair) {
                    Objects.requireNonNull((androidx.core.util.Pair) obj);
                    if ((this.first != null ? 0 : 1) != 0 && (this.second != null ? 0 : 1) != 0) {
                        equal = true;
                    }
                }
                return equal;
            }
            default:
                return super.equals(obj);
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // Reports the wrapped encoder's strategy unchanged, since encode only converts its input
        // before delegating.
        return ((ResourceEncoder) this.second).getEncodeStrategy(options);
    }

    @Override
    public void bindTo(androidx.sqlite.db.SupportSQLiteProgram program) {
        Object[] bindArgs = (Object[]) this.second;
        // A null argument array binds nothing, which agrees with getArgCount returning 0.
        if (bindArgs != null) {
            int length = bindArgs.length;
            int index = 0;
            while (index < length) {
                Object arg = bindArgs[index];
                // The index is raised before binding because SQLite parameters are numbered from
                // 1. For example, args {"a", 7} bind "a" at 1 and 7L at 2.
                index++;
                if (arg == null) {
                    program.bindNull(index);
                } else if (arg instanceof byte[]) {
                    program.bindBlob(index, (byte[]) arg);
                } else if (arg instanceof Float) {
                    // A Float is widened to double, because doubles are the only floating type the
                    // program binds.
                    program.bindDouble(index, ((Float) arg).floatValue());
                } else if (arg instanceof Double) {
                    program.bindDouble(index, ((Double) arg).doubleValue());
                } else if (arg instanceof Long) {
                    program.bindLong(index, ((Long) arg).longValue());
                } else if (arg instanceof Integer) {
                    // Integer, Short and Byte values are all widened to long.
                    program.bindLong(index, ((Integer) arg).intValue());
                } else if (arg instanceof Short) {
                    program.bindLong(index, ((Short) arg).shortValue());
                } else if (arg instanceof Byte) {
                    program.bindLong(index, ((Byte) arg).byteValue());
                } else if (arg instanceof String) {
                    program.bindString(index, (String) arg);
                } else if (arg instanceof Boolean) {
                    // A Boolean binds as the long 1 or 0.
                    program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
                } else {
                    // Any other type stops binding with IllegalArgumentException, while earlier
                    // arguments stay bound. The message reports the 1-based index.
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    public void release() {
        // The lock is released before its channel is closed. An IOException from either step is
        // logged and not rethrown, and if release throws, the close is not reached.
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public int hashCode() {
        switch (this.kind) {
            case 4: {
                Object obj = this.first;
                int secondHash = 0;
                // For kind 4, a null slot hashes as 0 and the two hashes are XORed. For example,
                // hashes 6 and 3 give 6 ^ 3 = 5.
                int firstHash = obj == null ? 0 : obj.hashCode();
                Object obj2 = this.second;
                if (obj2 != null) {
                    secondHash = obj2.hashCode();
                }
                return firstHash ^ secondHash;
            }
            default:
                return super.hashCode();
        }
    }

    @Override
    public int getArgCount() {
        Object arguments;
        // Returns the number of bind arguments, or 0 when none were given, so it matches the
        // number of parameters bindTo sets.
        return (arguments = this.second) == null ? 0 : ((Object[]) arguments).length;
    }

    /**
     * Kind 16: once the task completes, whether it succeeded, failed or was cancelled, the intent
     * is handed to the service's finishTask.
     */
    @Override
    public void onComplete(Task task) {
        ((EnhancedIntentService) this.first).finishTask((Intent) this.second);
    }

    @Override
    public void accept(Object client, Object completionSource) {
        // Kind 8 sends the string to the SMS retriever service in a binder transaction. It
        // includes a callback binder built on the task completion source, so the source can be
        // completed when the service answers.
        try {
            SmsRetrieverClient api = (SmsRetrieverClient) this.first;
            String str = (String) this.second;
            BaseGmsClient gmsClient = (SmsRetrieverGmsClient) client;
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
            SmsRetrieverServiceProxy service = (SmsRetrieverServiceProxy) gmsClient.getService();
            SmsRetrieverResultCallback callback = new SmsRetrieverResultCallback(taskCompletionSource);
            // The parcel holds the interface token, then the string, then the callback binder,
            // written in that order.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(service.descriptor);
            data.writeString(str);
            int unused = ParcelHelper.marker;
            data.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make a two-way call that waits for the reply, and readException rethrows
                // any exception the remote side wrote into the reply.
                service.remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels are recycled whether or not the transaction throws.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            // Checked exceptions such as RemoteException pass through unwrapped, because the
            // interface method cannot declare them.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Kind 5 keeps jobs for cache-only lookups in second and all other jobs in first, so jobs
     * started under the two modes are kept in separate maps.
     */
    public Map<com.bumptech.glide.load.Key, EngineJob<?>> getMap(boolean onlyRetrieveFromCache) {
        Map<com.bumptech.glide.load.Key, EngineJob<?>> map;
        if (onlyRetrieveFromCache) {
            map = (Map) this.second;
        } else {
            map = (Map) this.first;
        }
        return map;
    }

    public String toString() {
        switch (this.kind) {
            case 4: {
                // Kind 4 prints as Pair{first second}, with "null" for an empty slot. For example,
                // "a" and 3 print as Pair{a 3}.
                StringBuilder builder = new StringBuilder("Pair{");
                builder.append(String.valueOf(this.first));
                builder.append(" ");
                builder.append(String.valueOf(this.second));
                builder.append("}");
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * The marker is the file named by first inside the file store's common files directory.
     */
    public File getMarkerFile() {
        return new File(((ReportFileStore) this.second).getCommonFilesDir(), (String) this.first);
    }

    /**
     * Opens or creates the named file in the app's files directory, then blocks until it holds an
     * exclusive lock on the file, which other processes also respect. On success, the kind-15
     * result owns the channel and the lock and must be passed to release. On an IOException, an
     * Error or an overlapping lock in this process, the method logs the problem, frees whatever it
     * obtained and returns null, so callers must handle having no lock.
     */
    public static Dismissible acquire(Context context, String fileName) {
        FileChannel fileChannel;
        FileLock fileLock;
        Throwable th;
        try {
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), fileName), "rw").getChannel();
            // fileLock is reset before locking, so if lock throws, the cleanup below knows no lock
            // was taken.
            fileLock = null;
            try {
                fileLock = fileChannel.lock();
                return new Dismissible(fileChannel, fileLock);
            } catch (IOException | Error | OverlappingFileLockException th2) {
                th = th2;
            }
        } catch (IOException | Error | OverlappingFileLockException th2) {
            // If opening the file failed, there is neither a channel nor a lock to clean up.
            fileLock = null;
            th = th2;
            fileChannel = null;
        }
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", th);
        // Errors during cleanup are ignored, because the caller already receives null.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException unused) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException unused2) {
            }
        }
        return null;
    }

    public boolean createMarkerFile() {
        boolean created = false;
        try {
            // createNewFile returns false when the marker already exists, so this returns true
            // only for the call that made the file. An IOException is logged with the marker name
            // and also yields false.
            if (getMarkerFile().createNewFile()) {
                created = true;
            }
        } catch (IOException e) {
            StringBuilder builder = new StringBuilder("Error creating marker: ");
            builder.append((String) this.first);
            Log.e("FirebaseCrashlytics", builder.toString(), e);
        }
        return created;
    }

    public void dismiss() {
        PopupWindow popupWindow = (PopupWindow) this.second;
        if (popupWindow != null) popupWindow.dismiss();
        // Clearing second after dismissing makes a repeated call do nothing, and a dismiss before
        // any show does nothing either.
        this.second = null;
    }

    public void show(View anchor, RecyclerView.Adapter<?> adapter) {
        Context context = (Context) this.first;
        // Each call creates a new PopupWindow and overwrites second without dismissing the
        // previous one, so dismiss must come first if a popup may already be showing.
        this.second = new PopupWindow(context);

        View popupView = LayoutInflater.from((Context) this.first).inflate(R.layout.popup_recycler, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.popup_recyclerview);
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        // After the adapter is set, the popup takes the anchor's current width, becomes focusable
        // and opens below the anchor.
        recyclerView.setAdapter(adapter);

        ((PopupWindow) this.second).setContentView(popupView);
        ((PopupWindow) this.second).setWidth(anchor.getWidth());
        ((PopupWindow) this.second).setFocusable(true);
        ((PopupWindow) this.second).showAsDropDown(anchor);
    }

    public TextClassifier getTextClassifier() {
        // Kind 1: a classifier stored in second takes precedence. Otherwise the text view's
        // context supplies the system TextClassificationManager, and TextClassifier.NO_OP is used
        // when that manager is absent.
        if (this.second == null) {
            TextClassificationManager manager = ((TextView) this.first).getContext().getSystemService(TextClassificationManager.class);
            TextClassifier textClassifier = TextClassifier.NO_OP;
            if (manager != null) {
                textClassifier = manager.getTextClassifier();
            }
            return textClassifier;
        }
        return (TextClassifier) this.second;
    }

    /**
     * Throws th unchanged while the compiler treats it as an unchecked T, so a checked exception
     * can leave a method that does not declare it. The RuntimeException return type only lets
     * callers write throw rethrowUnchecked(th).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public Object then(Task task) {
        // Kinds 17, 18 and 19 build follow-up tasks. The default branch serves the kind-21
        // continuations that kind 19 creates.
        switch (this.kind) {
            case 17: {
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                Object obj = FcmBroadcastProcessor.lock;
                // On Android O or later, a result of 402 from the broadcast task starts a bind to
                // the messaging service, whose outcome FallbackToBindContinuation maps on the
                // calling thread. Any other case returns the original task unchanged.
                return PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402 ? FcmBroadcastProcessor.bindToMessagingService(context, intent).continueWith(Runnable::run, FallbackToBindContinuation.INSTANCE) : task;
            }
            case 18: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                ExecutorService executorService = (ExecutorService) this.second;
                GmsRpc client = firebaseMessaging.gmsRpc;
                // Kind 18 reads the token from the finished task, and getResult throws if that
                // task failed, which fails this continuation. It then starts a delete RPC for the
                // default sender with scope "*", and RpcOutcomeContinuation handles the reply on
                // the given executor.
                String token = (String) task.getResult();
                Objects.requireNonNull(client);
                Bundle bundle = new Bundle();
                bundle.putString("delete", "1");
                return client.extractResponseWhenComplete(client.startRpc(token, Metadata.getDefaultSenderId(client.senderId), "*", bundle)).continueWith(executorService, new RpcOutcomeContinuation(firebaseMessaging, 1));
            }
            case 19: {
                FirebaseMessaging firebaseMessaging2 = (FirebaseMessaging) this.first;
                String key = (String) this.second;
                final RequestDeduplicator requests = firebaseMessaging2.requestDeduplicator;
                // A kind-20 instance wraps the token task, and the RPC below only reads its two
                // slots.
                final Dismissible dismissible = new Dismissible<>(firebaseMessaging2, task);
                // Joins requests by key: while a task for key is in requests.ongoingRequests, callers get that
                // task instead of starting another.
                synchronized (requests) {
                    Task ongoing = requests.ongoingRequests.get(key);
                    if (ongoing != null) {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String valueOf = String.valueOf(key);
                            Log.d("FirebaseMessaging", valueOf.length() != 0 ? "Joining ongoing request for: ".concat(valueOf) : new String("Joining ongoing request for: "));
                        }
                        task = ongoing;
                    } else {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String valueOf2 = String.valueOf(key);
                            Log.d("FirebaseMessaging", valueOf2.length() != 0 ? "Making new request for: ".concat(valueOf2) : new String("Making new request for: "));
                        }
                        FirebaseMessaging firebaseMessaging3 = (FirebaseMessaging) dismissible.first;
                        Task task2 = (Task) dismissible.second;
                        GmsRpc client2 = firebaseMessaging3.gmsRpc;
                        // The continuation is a kind-21 instance, which removes key once the
                        // request finishes, so a later call starts a fresh request.
                        Task request = client2.extractResponseWhenComplete(client2.startRpc((String) task2.getResult(), Metadata.getDefaultSenderId(client2.senderId), "*", new Bundle())).continueWithTask(requests.executor, new Dismissible<>(requests, key));
                        // The entry is written under the same lock as the lookup, so two callers
                        // with one key cannot both start a request.
                        requests.ongoingRequests.put(key, request);
                        task = request;
                    }
                }
                return task;
            }
            default: {
                // The removal takes the deduplicator's lock, the same lock kind 19 uses for its
                // lookup. The finished task is passed on as it is, so joined callers see its
                // result or failure.
                RequestDeduplicator requests2 = (RequestDeduplicator) this.first;
                String key = (String) this.second;
                synchronized (requests2) {
                    requests2.ongoingRequests.remove(key);
                }
                return task;
            }
        }

    }
}
