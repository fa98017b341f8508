/*
 * Runnable that stamps an event with its type and a log header, then hands it to the provider's
 * listener. Each instance serves one of two parallel paths chosen by the type field: 0 for
 * AppInfoProvider, EventDetails and EventType, 1 for their Text counterparts. run casts the stored
 * objects back, sets details.type, fills a LogHeaderBuilder with package name, version code,
 * device language tags, context name, event name, install id and level, stores it in the event's
 * second slot and calls listener.handle. Language tags are computed once per provider class and
 * kept in that class's static cachedId.
 */
package encoders;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import network.rx.Dismissible;
import vision.text.internal.TextAppInfoProvider;
import vision.text.internal.TextArrayFixedList;
import vision.text.internal.TextEventDetails;
import vision.text.internal.TextEventExtras;
import vision.text.internal.TextEventOptions;
import vision.text.internal.TextEventStats;
import vision.text.internal.TextEventType;
import vision.text.internal.TextFixedList;
import vision.text.internal.TextLoggingContext;

public final class LogEventTask implements Runnable {
    /**
     * Selects the branch in run: 0 takes the non-text casts and any other value takes the text
     * casts; the two constructors set only 0 or 1.
     */
    public final int type;
    /**
     * Provider, event type and event are stored as Object so one class serves both paths; run
     * casts them back for its type, and a mismatch throws ClassCastException.
     */
    public final Object provider;
    public final Object eventType;
    public final Object event;
    /**
     * Event name copied into the header as eventName.
     */
    public final String name;

    /**
     * Sets type 0, with the non-text provider, event and event type that run casts back to.
     */
    public LogEventTask(final AppInfoProvider appInfoProvider, final Dismissible dismissible, final EventType eventType, final String name) {
        this.type = 0;
        this.provider = appInfoProvider;
        this.event = dismissible;
        this.eventType = eventType;
        this.name = name;
    }

    @Override
    public final void run() {
        // The default branch is the type 1 path; its steps mirror case 0 using the text classes.
        switch (this.type) {
            default: {
                final TextAppInfoProvider textAppInfoProvider = (TextAppInfoProvider)this.provider;
                final Dismissible textEvent = (Dismissible)this.event;
                final TextEventType textEventType = (TextEventType)this.eventType;
                // Throws NullPointerException on a null provider before any event field is
                // changed.
                Objects.requireNonNull(textAppInfoProvider);
                // The event's first slot must hold TextEventDetails; setting its type here means
                // the listener receives details that are already stamped.
                final TextEventDetails details = (TextEventDetails)textEvent.first;
                details.type = textEventType;
                final TextLoggingContext loggingContext = (TextLoggingContext)details.loggingContext;
                final TextEventOptions options = (TextEventOptions)details.options;
                final TextEventStats stats = (TextEventStats)details.stats;
                final TextEventExtras extras = (TextEventExtras)details.extras;
                String contextName;
                // A missing logging context, or a null or empty name, gives the context name NA.
                if (loggingContext != null && !CollectionUtils.isNullOrEmpty(loggingContext.name)) {
                    contextName = loggingContext.name;
                    Objects.requireNonNull(contextName, "null reference");
                }
                else {
                    contextName = "NA";
                }
                // The builder argument 1 matches this path's type; case 0 passes 0.
                final LogHeaderBuilder builder = new LogHeaderBuilder(1);
                builder.packageName = textAppInfoProvider.packageName;
                builder.versionCode = textAppInfoProvider.versionCode;
                TextFixedList cached;
                // Locking on TextAppInfoProvider.class makes concurrent runs compute the cached
                // list at most once; after it is set, this path reuses it without reading the
                // system configuration again.
                synchronized (TextAppInfoProvider.class) {
                    cached = TextAppInfoProvider.cachedId;
                    if (cached == null) {
                        // Locales come from the system Resources configuration, not from an app
                        // context.
                        final LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        Object[] tags = new Object[4];
                        int n = 0;
                        for (int i = 0; i < locales.size(); ++i) {
                            final Locale locale = locales.get(i);
                            final String languageTag = locale.toLanguageTag();
                            Objects.requireNonNull(languageTag);
                            final int next = n + 1;
                            final int length = tags.length;
                            // When the array is full it grows to length + length/2 + 1: with 4
                            // slots, a fifth tag grows it to 4 + 2 + 1 = 7, and an eighth to 7 + 3
                            // + 1 = 11.
                            if (length < next) {
                                // grow by about half, at least to the needed size
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < next) {
                                    final int highestOneBit = Integer.highestOneBit(next - 1);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[n] = languageTag;
                            n = next;
                        }
                        // An empty locale list maps to the shared EMPTY list; otherwise the array
                        // is wrapped with its count n, so three locales give an array of 4 with n
                        // = 3.
                        cached = n == 0 ? TextArrayFixedList.EMPTY : new TextArrayFixedList<Object>(tags, n);
                        TextAppInfoProvider.cachedId = cached;
                    }
                }
                builder.languages = cached;
                builder.enabled = true;
                builder.contextName = contextName;
                builder.eventName = name;
                String id;
                // The install id comes from installIdTask's result when it reports success;
                // otherwise idProvider.getId() supplies it.
                if (textAppInfoProvider.installIdTask.isSuccessful()) {
                    id = (String)textAppInfoProvider.installIdTask.getResult();
                }
                else {
                    id = textAppInfoProvider.idProvider.getId();
                }
                builder.installId = id;
                // The mask 0x7FFFFFFF clears only the sign bit, so 10 passes unchanged and level
                // is 10.
                builder.level = 0x7FFFFFFF & 10;
                // The header goes into the event's second slot before the listener is called, so
                // the listener sees both the details and the header.
                textEvent.second = builder;
                textAppInfoProvider.listener.handle(textEvent);
                return;
            }
            case 0: {
                // Type 0 path: the same steps as the text path, using AppInfoProvider and its own
                // cache.
                final AppInfoProvider appInfoProvider = (AppInfoProvider)this.provider;
                final Dismissible dismissible = (Dismissible)this.event;
                final EventType eventType = (EventType)this.eventType;
                Objects.requireNonNull(appInfoProvider);
                final EventDetails details = (EventDetails)dismissible.first;
                details.type = eventType;
                final LoggingContext loggingContext = (LoggingContext)details.loggingContext;
                final EventFields fields = (EventFields)details.fields;
                String contextName;
                // Checks the name for null or empty directly and falls back to NA, as the text
                // path does.
                if (loggingContext != null) {
                    final String loggingName = loggingContext.name;
                    if (loggingName == null || loggingName.isEmpty()) {
                        contextName = "NA";
                    }
                    else {
                        contextName = loggingContext.name;
                        Objects.requireNonNull(contextName, "null reference");
                    }
                }
                else {
                    contextName = "NA";
                }
                final LogHeaderBuilder builder = new LogHeaderBuilder(0);
                builder.packageName = appInfoProvider.packageName;
                builder.versionCode = appInfoProvider.versionCode;
                FixedList cached;
                // This lock and cache are separate from the text path; AppInfoProvider.cachedId is
                // filled independently, on the first type 0 run.
                synchronized (AppInfoProvider.class) {
                    cached = AppInfoProvider.cachedId;
                    if (cached == null) {
                        final LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        Object[] tags = new Object[4];
                        int n = 0;
                        for (int i = 0; i < locales.size(); ++i) {
                            final Locale locale = locales.get(i);
                            final String languageTag = locale.toLanguageTag();
                            Objects.requireNonNull(languageTag);
                            final int next = n + 1;
                            final int length = tags.length;
                            if (length < next) {
                                // grow by about half, at least to the needed size
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < next) {
                                    final int highestOneBit = Integer.highestOneBit(next - 1);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[n] = languageTag;
                            n = next;
                        }
                        // Same sizing as the text path: no locales give ArrayFixedList.EMPTY.
                        cached = n == 0 ? ArrayFixedList.EMPTY : new ArrayFixedList<Object>(tags, n);
                        AppInfoProvider.cachedId = cached;
                    }
                }
                builder.languages = cached;
                builder.enabled = true;
                builder.contextName = contextName;
                builder.eventName = name;
                String id;
                if (appInfoProvider.installIdTask.isSuccessful()) {
                    id = (String)appInfoProvider.installIdTask.getResult();
                }
                else {
                    id = appInfoProvider.idProvider.getId();
                }
                builder.installId = id;
                builder.level = 0x7FFFFFFF & 10;
                dismissible.second = builder;
                // The hand-off comes last, so the listener gets a fully filled event.
                appInfoProvider.listener.handle(dismissible);
                return;
            }
        }
    }

    /**
     * Sets type 1, storing the text provider, event and event type that the default branch of run
     * casts back to.
     */
    public LogEventTask(final TextAppInfoProvider textAppInfoProvider, final Dismissible textEvent, final TextEventType textEventType, final String name) {
        this.type = 1;
        this.provider = textAppInfoProvider;
        this.event = textEvent;
        this.eventType = textEventType;
        this.name = name;
    }
}
