/*
 * Runs a three-step login script chain in a WebView. Each step is a new instance of this callback,
 * passed to evaluateJavascript with the next kind value. Kind 0 takes the challenge, signs it with
 * the owner's private key, clears the key and fills the form fields. Kind 1 points the form action
 * at the login endpoint, and kind 2 or above submits the form. All steps share state through the
 * LoginWebClient owner.
 */
package app.webbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.security.PrivateKey;
import java.util.Arrays;

import app.onlinebank.ServerUrlKt;
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewCallback implements ValueCallback<String> {
    public final int kind;
    public final LoginWebClient owner;

    public WebViewCallback(LoginWebClient owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        // Backslashes are doubled first so that the backslashes added for quotes are not doubled
        // again; for example, a'b becomes a\'b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public final void onReceiveValue(String obj) {
        switch (kind) {
            case 0:
                String challenge = obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullExpressionValue(challenge, "challenge");
                // Double quotes are removed before signing; for example, "abc" becomes abc.
                String sanitizedChallenge = challenge.replace("\"", "");
                EphemeralKeyHandler keyHandler = owner.keyHandler;
                PrivateKey key = owner.privateKey;
                Intrinsics.checkNotNull(key);
                String signedChallenge = keyHandler.sign(key, sanitizedChallenge);
                // The key serves one signature only, so a second kind 0 run fails the checkNotNull
                // above.
                owner.privateKey = null;
                // Only the ssn and identifier values go through escapeJs; the signature and
                // backend name are inserted as they are.
                String javascript = "document.getElementsByName('ssn')[0].value = '" + escapeJs(owner.userContext.getSsn()) + "';document.getElementsByName('signedChallenge')[0].value = '" + signedChallenge + "';document.getElementsByName('deviceIdentifier')[0].value = '" + escapeJs(owner.userContext.getIdentifier()) + "';if (document.getElementsByName('isMobile')[0]) { document.getElementsByName('isMobile')[0].value = 'true'; }if (document.getElementsByName('isMobile')[0]) { document.getElementsByName('authMethod')[0].value = '" + owner.userContext.getSamState().getBackendName() + "';}";
                WebView webView = owner.webView;
                Intrinsics.checkNotNull(webView);
                webView.evaluateJavascript(javascript, new WebViewCallback(owner, 1));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.pageFinished = false;
                String stringPlus = Intrinsics.stringPlus(ServerUrlKt.getServerUrl(owner.userContext), "api/security/login");
                WebView webView2 = owner.webView;
                Intrinsics.checkNotNull(webView2);
                String format = String.format("document.forms[0].setAttribute('action', '%s')", Arrays.copyOf(new Object[]{stringPlus}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                webView2.evaluateJavascript(format, new WebViewCallback(owner, 2));
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                WebView webView3 = owner.webView;
                Intrinsics.checkNotNull(webView3);
                // Last step: the script result only triggers LoginSubmitCallback's log line.
                webView3.evaluateJavascript("document.forms[0].submit();", LoginSubmitCallback.INSTANCE);
                return;
        }
    }
}
