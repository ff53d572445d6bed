/*
 * Callback passed to runDelayed by the password-change success screen: when invoked it resets that
 * fragment's activity-scoped auth-form view model and returns Unit.
 */
package dev.pelberio.lostfilm.ui.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TimeoutAction extends Lambda implements Function0 {
    final AuthChangePasswordSuccessFragment fragment;

    TimeoutAction(AuthChangePasswordSuccessFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final void runTimeout() {
        AuthChangePasswordSuccessFragment.viewModelOf(fragment).reset();
    }

    @Override
    public Object invoke() {
        runTimeout();
        return Unit.INSTANCE;
    }
}
