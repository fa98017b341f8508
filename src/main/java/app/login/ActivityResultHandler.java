package app.login;

import no.zalnevik.onlinebank.activated.BridgeActivity;

public final class ActivityResultHandler implements n9.b_2 {
    public ActivityResultHandler(BridgeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void b(Object result) {
        switch (this.kind) {
            case 0: {
                retrofit2.o_2 response = (retrofit2.o_2) result;
                int code = BridgeActivity.DEFAULT_CODE;
                x.d_2.i(this.activity, "this$0");
                qc.a_2.a("success %b", response.a());
                this.activity.finish();
                break;
            }
            case 1: {
                int code = BridgeActivity.DEFAULT_CODE;
                x.d_2.i(this.activity, "this$0");
                qc.a_2.d((Throwable) result);
                this.activity.finish();
                break;
            }
            default: {
                int code = BridgeActivity.DEFAULT_CODE;
                x.d_2.i(this.activity, "this$0");
                qc.a_2.d((Throwable) result);
                this.activity.finish();
                break;
            }
        }
    }
    public final int kind;
    public final BridgeActivity activity;
}
