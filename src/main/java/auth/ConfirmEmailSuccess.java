/*
 * Success callback for the email-confirmation request. A single shared instance ignores the body
 * and shows the email-confirmed message.
 */
package auth;

import kotlin.Unit;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConfirmEmailSuccess extends Lambda implements Function1 {
    public static final ConfirmEmailSuccess instance = new ConfirmEmailSuccess();

    ConfirmEmailSuccess() {
        super(1);
    }

    public final void invoke(JSONObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The true flag is passed through to showMessage as given.
        MainActivity.helper.showMessage(R.string.email_confirmed_message, true);
    }

    /**
     * This is the Function1 bridge. A non-JSONObject argument fails the cast.
     */
    @Override
    public Object invoke(Object o) {
        invoke((JSONObject) o);
        return Unit.INSTANCE;
    }
}
