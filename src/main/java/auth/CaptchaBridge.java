/*
 * Carries messages from the captcha page's script into Java. The script posts a JSON string to
 * postMessage, which reads its "captcha" and "error" keys. A token reaches the verified callback
 * after a 1.3 second delay, while errors, including parse failures, go straight to the error
 * callback.
 */
package auth;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.util.RunDelayedKt;

final class CaptchaBridge {

    /**
     * Receives the error text; it gets null when the caught exception has no message.
     */
    private final Function1<String, Unit> onCaptchaError;
    private final Function1<String, Unit> onCaptchaVerified;

    public CaptchaBridge(Function1<? super String, Unit> onCaptchaVerified, Function1<? super String, Unit> onCaptchaError) {
        Intrinsics.checkNotNullParameter(onCaptchaVerified, "onCaptchaVerified");
        Intrinsics.checkNotNullParameter(onCaptchaError, "onCaptchaError");
        this.onCaptchaVerified = (Function1<String, Unit>) onCaptchaVerified;
        this.onCaptchaError = (Function1<String, Unit>) onCaptchaError;
    }

    /**
     * Used by the deferred delivery task, so that it reaches the verify callback through this
     * bridge.
     */
    public final Function1<String, Unit> getOnCaptchaVerified() {
        return this.onCaptchaVerified;
    }

    @JavascriptInterface
    public final void postMessage(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            JSONObject json = new JSONObject(data);
            // isNull is true both for a missing key and for a JSON null, so either gives null
            // here; a non-string value comes back as its string form.
            final String captcha = json.isNull("captcha") ? null : json.optString("captcha");
            final String error = json.isNull("error") ? null : json.optString("error");
            // A token wins when both keys are present. When neither is present, nothing is called.
            if (captcha != null) {
                final class DeliverCaptcha extends Lambda<Unit> implements Function0<Unit> {
                    DeliverCaptcha() {
                        super(0);
                    }

                    public final void deliver() {
                        CaptchaBridge.this.getOnCaptchaVerified().invoke(captcha);
                    }

                    @Override
                    public Unit invoke() {
                        deliver();
                        return Unit.INSTANCE;
                    }
                }
                // The token is delivered 1300 ms later via runDelayed; errors below are not
                // delayed.
                RunDelayedKt.runDelayed(1300L, new DeliverCaptcha());
            } else if (error != null) {
                this.onCaptchaError.invoke(error);
            }
        } catch (Exception e) {
            // Malformed JSON ends up here as well, so the error callback may get a null message.
            this.onCaptchaError.invoke(e.getMessage());
        }
    }
}
