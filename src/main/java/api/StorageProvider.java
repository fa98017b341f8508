/*
 * Builds storage objects by index: 2 gives the default SharedPreferences for a context, 1 gives a
 * text cipher over those preferences, and 0 opens the SQLCipher-backed Room database whose key is
 * kept in the preference store. The one dependencyProvider is read as a different type per index
 * (Context, SharedPreferences or PreferenceStore), so pairing an index with the wrong provider
 * fails with ClassCastException in get(). Each get() builds a new object, so the component wraps
 * these in DoubleCheck.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import logging.Logger2;

import javax.inject.Provider;

import java.security.SecureRandom;
import java.util.Objects;

import net.sqlcipher.database.SupportFactory;

import no.zalnevik.onlinebank.crypto.AesGcmCipher;
import no.zalnevik.onlinebank.crypto.RsaCipher;
import no.zalnevik.onlinebank.crypto.TextCipher;
import no.zalnevik.onlinebank.database.DatabaseSSF;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class StorageProvider implements Provider {
    public final int index;
    public final ContextHolder module;
    public final Provider dependencyProvider;

    public StorageProvider(ContextHolder provider, Provider dependencyProvider, int i) {
        // Every branch stores the same two fields; the index only selects the get() case.
        this.index = i;
        switch (i) {
            case 1:
                this.module = provider;
                this.dependencyProvider = dependencyProvider;
                return;
            case 2:
                this.module = provider;
                this.dependencyProvider = dependencyProvider;
                return;
            default:
                this.module = provider;
                this.dependencyProvider = dependencyProvider;
                return;
        }
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0:
                ContextHolder provider = this.module;
                PreferenceStore environment = (PreferenceStore) this.dependencyProvider.get();
                Objects.requireNonNull(provider);
                Intrinsics.checkNotNullParameter(environment, "userContextEnvironment");
                Logger2.debug("create database");
                // db_key holds the encrypted Base64 form of the key; null means no key has been
                // stored yet.
                String string = environment.prefs.getString("db_key", null);
                byte[] key;
                if (string == null) {
                    // First run: generate a database key and store it encrypted
                    key = new byte[64];
                    // The 64 random bytes become the SQLCipher passphrase passed to
                    // SupportFactory.
                    new SecureRandom().nextBytes(key);
                    SharedPreferences.Editor editor = environment.prefs.edit();
                    TextCipher cryptor = environment.cryptor;
                    // The key is Base64-encoded, then encrypted under the db_key_iv label and
                    // saved; apply() writes in the background while the key is used at once.
                    String encoded = Base64.encodeToString(key, Base64.DEFAULT);
                    Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(key, Base64.DEFAULT)");
                    editor.putString("db_key", cryptor.encryptStored(encoded, "db_key_iv")).apply();
                } else {
                    // Reverses the store path: decrypt with the same db_key_iv label, then
                    // Base64-decode back to the 64 key bytes.
                    key = Base64.decode(environment.cryptor.decryptStored(string, "db_key_iv"), Base64.DEFAULT);
                    Intrinsics.checkNotNullExpressionValue(key, "decode(decrypted, Base64.DEFAULT)");
                }
                SupportFactory factory = new SupportFactory(key);
                RoomDatabase.Builder builder = Room.databaseBuilder(provider.context, DatabaseSSF.class, "userDb");
                builder.openHelperFactory(factory);
                // A schema version change in either direction drops and recreates userDb instead
                // of failing, so stored rows are lost.
                builder.fallbackToDestructiveMigration();
                builder.fallbackToDestructiveMigrationOnDowngrade();
                return builder.build();
            case 1:
                ContextHolder provider2 = this.module;
                SharedPreferences sharedPreferences = (SharedPreferences) this.dependencyProvider.get();
                Objects.requireNonNull(provider2);
                Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
                // API 23 (M) and up use AesGcmCipher over the preferences; older versions use
                // RsaCipher with the context.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new AesGcmCipher(sharedPreferences) : new RsaCipher(provider2.context);
            default:
                ContextHolder provider3 = this.module;
                Context value = (Context) this.dependencyProvider.get();
                Objects.requireNonNull(provider3);
                Intrinsics.checkNotNullParameter(value, "context");
                // The default branch covers index 2 and any other index above 1.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(value);
                Intrinsics.checkNotNullExpressionValue(preferences, "getDefaultSharedPreferences(context)");
                return preferences;
        }
    }
}
