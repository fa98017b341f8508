/*
 * Consumer that logs an Rx result and then finishes a BridgeActivity, with kind deciding how the
 * value is read. Kind 0 treats the value as a Retrofit response and logs whether it succeeded. Any
 * other kind treats the value as a Throwable and logs it as an error.
 */
package app.login;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import no.zalnevik.onlinebank.activated.BridgeActivity;

public final class ActivityResultHandler implements Consumer<Object> {
    public ActivityResultHandler(BridgeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 0: {
                // A kind-0 handler that receives anything but a retrofit2.Response throws
                // ClassCastException here, before it logs or finishes.
                retrofit2.Response response = (retrofit2.Response) result;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Logger2.debug("success %b", response.isSuccessful());
                this.activity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Logger2.error((Throwable) result);
                this.activity.finish();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Logger2.error((Throwable) result);
                this.activity.finish();
                break;
            }
        }
    }
    public final int kind;
    public final BridgeActivity activity;
}
