/*
 * Runs the password-change form. On first display it posts the link argument to fetch the
 * change-password params and stores the returned code and uid in the view model. It then posts
 * them with both password entries; on a returned session it stores that as the token and moves to
 * the success screen. The view model lives in the hosting activity's store, so typed text, the
 * fetched code and inProgress outlast this fragment's view. Text watchers push typing into the
 * view model, and LiveData observers push values back into the fields and toggle enablement from
 * inProgress. Each request sets inProgress to true before sending, and its complete handler sets
 * it back to false.
 */
package dev.pelberio.lostfilm.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;

import app.binding.FragmentChangePasswordBinding;

import app.auth.AuthFormViewModel;

import app.util.InsetType;
import app.util.InsetsKt;
import app.util.KeyboardHideKt;
import app.util.StatusBarHelper;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import network.ApiError;

import org.json.JSONObject;

/**
 * Password-change screen opened from a link. It fetches the code and uid for that link, then
 * submits them with the new password twice. While a request is in flight, inProgress is true
 * and the form is disabled.
 */
public final class AuthChangePasswordFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. Null means no view exists, and callers
     * then skip their UI work.
     */
    private FragmentChangePasswordBinding binding;
    /**
     * Error callback for the submit. It passes the error to the request manager and leaves the
     * user on the form, ignoring the response body. One shared instance is reused because it holds
     * no state.
     */
    static final class ErrorHandler extends Lambda implements Function2 {
        public static final ErrorHandler instance = new ErrorHandler();

        ErrorHandler() {
            super(2);
        }

        public final void handleError(ApiError apiError, JSONObject response) {
            Intrinsics.checkNotNullParameter(apiError, "error");
            MainActivity.helper.getRequestManager().handleError(apiError);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            handleError((ApiError) obj, (JSONObject) obj2);
            return Unit.INSTANCE;
        }
    }

    /**
     * Built from the activity's store, factory and default creation extras, so the view model is
     * shared with the hosting activity. It is resolved on the first getValue, which needs the
     * fragment attached.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AuthFormViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));

    /**
     * Adapts a Kotlin function to a LiveData observer by handing each observed value to function1
     * unchanged; the next two helpers do the same for the other observers.
     */
    private static final void dispatchPassword(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void dispatchPasswordRepeat(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void dispatchEnabledState(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Target of the back button; it leaves by login state rather than popping the back stack.
     */
    private static final void onNavigateClick(AuthChangePasswordFragment authChangePasswordFragment, View view) {
        Intrinsics.checkNotNullParameter(authChangePasswordFragment, "this$0");
        authChangePasswordFragment.navigateByLoginState();
    }

    /**
     * Target of the Next button; submitPasswordChange checks field errors again itself.
     */
    private static final void onSubmitClick(AuthChangePasswordFragment authChangePasswordFragment, View view) {
        Intrinsics.checkNotNullParameter(authChangePasswordFragment, "this$0");
        authChangePasswordFragment.submitPasswordChange();
    }

    /**
     * Insets listener for appContent. Top padding becomes the status bar height and bottom padding
     * the bottom inset, while the side padding is kept. The insets are returned unconsumed, so
     * they still reach child views.
     */
    private static final WindowInsetsCompat applyWindowInsets(LinearLayout appContentLayout, View view, View insetsView, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(appContentLayout, "$it");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(insetsView, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(windowInsets, "insets");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        appContentLayout.setPadding(appContentLayout.getPaddingLeft(), StatusBarHelper.getStatusBarHeight(context), appContentLayout.getPaddingRight(), InsetsKt.getInset(windowInsets, InsetType.BOTTOM));
        return windowInsets;
    }

    /**
     * True when the view model flags either password field as invalid; both the Next state and the
     * submit depend on it.
     */
    private final boolean hasFieldErrors() {
        return getViewModel().getPasswordInvalid() || getViewModel().getPasswordRepeatInvalid();
    }

    /**
     * A logged-in user goes to oblevex and anyone else goes to sign-in. Leaving the screen and
     * failing to load params both use this.
     */
    private final void navigateByLoginState() {
        MainActivity.ActivityHelper activityHelper = MainActivity.helper;
        activityHelper.navigate(activityHelper.getAuthManager().isLoggedIn() ? R.id.action_nav_change_password_to_nav_oblevex : R.id.action_nav_change_password_to_nav_signin, null);
    }

    /**
     * The first call creates or fetches the view model through the lazy above.
     */
    private final AuthFormViewModel getViewModel() {
        return (AuthFormViewModel) this.viewModel.getValue();
    }

    /**
     * Every binding access is null-checked because this also runs from observers and request
     * callbacks, possibly after onDestroyView. Next is enabled only when enabled holds and neither
     * password field has an error.
     */
    private final void setFieldsEnabled(boolean enabled) {
        if (this.binding != null && this.binding.changePasswordFieldPassword != null) {
            this.binding.changePasswordFieldPassword.setEnabled(enabled);
        }
        if (this.binding != null && this.binding.changePasswordFieldPasswordRepeat != null) {
            this.binding.changePasswordFieldPasswordRepeat.setEnabled(enabled);
        }
        if (this.binding != null && this.binding.changePasswordBack != null) {
            this.binding.changePasswordBack.setEnabled(enabled);
        }
        View nextButton = this.binding != null ? this.binding.changePasswordNext : null;
        if (nextButton == null) {
            return;
        }
        nextButton.setEnabled(enabled && !hasFieldErrors());
    }

    /**
     * Next needs no field errors and inProgress exactly FALSE. A null value counts as in flight
     * and keeps the button disabled.
     */
    private final void updateSubmitButton() {
        FragmentChangePasswordBinding fragmentChangePasswordBinding = this.binding;
        View view = fragmentChangePasswordBinding != null ? fragmentChangePasswordBinding.changePasswordNext : null;
        if (view == null) {
            return;
        }
        view.setEnabled(!hasFieldErrors() && Intrinsics.areEqual(getViewModel().getInProgress().getValue(), Boolean.FALSE));
    }

    /**
     * Sends the change request only when neither field has an error. The keyboard is hidden
     * through the root view's context when a view exists. inProgress is raised before the request
     * so EnabledObserver disables the form while it runs, and SubmitCompleteHandler lowers it
     * again. A JSONException from put is rethrown unchecked by sneakyThrow.
     */
    private final void submitPasswordChange() {
        try {
            if (hasFieldErrors()) {
                return;
            }
            FragmentChangePasswordBinding fragmentChangePasswordBinding = this.binding;
            View root;
            KeyboardHideKt.hideKeyboard((fragmentChangePasswordBinding == null || (root = fragmentChangePasswordBinding.getRoot()) == null) ? null : root.getContext());
            getViewModel().setInProgress(true);
            JSONObject params = new JSONObject();
            // The code and uid fetched by ParamsResponseHandler are kept in the view model's login
            // and captcha values and sent back under the server's names.
            params.put("code", getViewModel().getLogin().getValue());
            params.put("uid", getViewModel().getCaptcha().getValue());
            params.put("password", getViewModel().getPassword().getValue());
            params.put("passwordRepeat", getViewModel().getPasswordRepeat().getValue());
            MainActivity.helper.getRequestManager().request(Request.Method.POST, "v1/lostfilm.changePassword", params, new SubmitResponseHandler(), ErrorHandler.instance, new SubmitCompleteHandler());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Success callback for the submit. A non-null session is saved as the token and the app moves
     * to the success screen. A missing or JSON-null session returns with no navigation, so the
     * user stays on the form.
     */
    final class SubmitResponseHandler extends Lambda implements Function1 {
        SubmitResponseHandler() {
            super(1);
        }

        public final void handleResponse(JSONObject response) {
            String stringOrNull;
            Intrinsics.checkNotNullParameter(response, "response");
            // An absent key and a JSON null both give null here rather than text.
            if (response.isNull("session")) {
                stringOrNull = null;
            } else {
                stringOrNull = response.optString("session");
            }
            if (stringOrNull == null) {
                return;
            }
            AuthChangePasswordFragment.this.getViewModel().setToken(stringOrNull);
            MainActivity.helper.navigate(R.id.action_nav_change_password_to_nav_change_password_success, null);
        }

        @Override
        public Object invoke(Object obj) {
            handleResponse((JSONObject) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Runs after the submit finishes and clears inProgress, so the observer re-enables the form.
     */
    final class SubmitCompleteHandler extends Lambda implements Function0 {
        SubmitCompleteHandler() {
            super(0);
        }

        public final void handleComplete() {
            AuthChangePasswordFragment.this.getViewModel().setInProgress(false);
        }

        @Override
        public Object invoke() {
            handleComplete();
            return Unit.INSTANCE;
        }
    }

    /**
     * Fetches the code and uid for the link passed in the fragment arguments under "link". With no
     * arguments or no link, it leaves at once through navigateByLoginState and sends nothing.
     * inProgress is raised before sending and cleared by ParamsCompleteHandler.
     */
    private final void requestPasswordParams() {
        try {
            Bundle bundleV = getArguments();
            String string = bundleV != null ? bundleV.getString("link") : null;
            if (string == null) {
                navigateByLoginState();
                return;
            }
            JSONObject params = new JSONObject();
            params.put("link", string);
            getViewModel().setInProgress(true);
            MainActivity.helper.getRequestManager().request(Request.Method.POST, "v1/lostfilm.getChangePasswordParams", params, new ParamsResponseHandler(), new ParamsErrorHandler(), new ParamsCompleteHandler());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Stores the fetched code and uid; an absent or JSON-null value is stored as an empty string.
     * An empty code leaves login at "", so requestPasswordParams runs again the next time the view
     * is created.
     */
    final class ParamsResponseHandler extends Lambda implements Function1 {
        ParamsResponseHandler() {
            super(1);
        }

        public final void handleResponse(JSONObject response) {
            String stringOrNull;
            String stringOrNull2;
            Intrinsics.checkNotNullParameter(response, "response");
            if (response.isNull("code")) {
                stringOrNull = null;
            } else {
                stringOrNull = response.optString("code");
            }
            if (response.isNull("uid")) {
                stringOrNull2 = null;
            } else {
                stringOrNull2 = response.optString("uid");
            }
            AuthChangePasswordFragment.this.getViewModel().setLogin(stringOrNull == null ? "" : stringOrNull);
            AuthChangePasswordFragment.this.getViewModel().setCaptcha(stringOrNull2 == null ? "" : stringOrNull2);
        }

        @Override
        public Object invoke(Object obj) {
            handleResponse((JSONObject) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * A failed params load first sends the user away through navigateByLoginState and then reports
     * the error to the request manager.
     */
    final class ParamsErrorHandler extends Lambda implements Function2 {
        ParamsErrorHandler() {
            super(2);
        }

        public final void handleError(ApiError apiError, JSONObject response) {
            Intrinsics.checkNotNullParameter(apiError, "error");
            AuthChangePasswordFragment.this.navigateByLoginState();
            MainActivity.helper.getRequestManager().handleError(apiError);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            handleError((ApiError) obj, (JSONObject) obj2);
            return Unit.INSTANCE;
        }
    }

    /**
     * Clears inProgress after the params request finishes.
     */
    final class ParamsCompleteHandler extends Lambda implements Function0 {
        ParamsCompleteHandler() {
            super(0);
        }

        public final void handleComplete() {
            AuthChangePasswordFragment.this.getViewModel().setInProgress(false);
        }

        @Override
        public Object invoke() {
            handleComplete();
            return Unit.INSTANCE;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        FragmentChangePasswordBinding fragmentChangePasswordBindingInflate = FragmentChangePasswordBinding.inflate(inflater, container, false);
        this.binding = fragmentChangePasswordBindingInflate;
        Intrinsics.checkNotNull(fragmentChangePasswordBindingInflate);
        NestedScrollView root = fragmentChangePasswordBindingInflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding!!.root");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Dropping the binding makes late request callbacks find null and skip their view updates.
        super.onDestroyView();
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(final View view, Bundle bundle) {
        final LinearLayout linearLayout;
        EditText editText;
        EditText editText2;
        View button;
        View button2;
        TextInputLayout textInputLayout;
        TextInputLayout textInputLayout2;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        MainActivity.helper.setNavigationVisible(false);
        FragmentChangePasswordBinding fragmentChangePasswordBinding = this.binding;
        if (fragmentChangePasswordBinding != null && (linearLayout = fragmentChangePasswordBinding.appContent) != null) {
            // view is captured only for its context; the listener's own view parameter goes
            // unused.
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, (view4, insets) -> applyWindowInsets(linearLayout, view, view4, insets));
        }
        LiveData liveDataPassword = getViewModel().getPassword();
        final PasswordObserver passwordObserver = new PasswordObserver();
        // LiveData delivers its latest value once the view starts, so restored passwords refill
        // the fields after the view is recreated.
        liveDataPassword.observe(getViewLifecycleOwner(), obj -> dispatchPassword(passwordObserver, obj));
        LiveData liveDataPasswordRepeat = getViewModel().getPasswordRepeat();
        final PasswordRepeatObserver passwordRepeatObserver = new PasswordRepeatObserver();
        liveDataPasswordRepeat.observe(getViewLifecycleOwner(), obj -> dispatchPasswordRepeat(passwordRepeatObserver, obj));
        LiveData liveDataInProgress = getViewModel().getInProgress();
        final EnabledObserver enabledObserver = new EnabledObserver();
        // Example: an inProgress of true gives setFieldsEnabled(false), which disables both
        // fields, back and Next.
        liveDataInProgress.observe(getViewLifecycleOwner(), obj -> dispatchEnabledState(enabledObserver, obj));
        FragmentChangePasswordBinding fragmentChangePasswordBinding2 = this.binding;
        if (fragmentChangePasswordBinding2 != null && (textInputLayout2 = fragmentChangePasswordBinding2.changePasswordFieldPassword) != null && (editText2 = textInputLayout2.getEditText()) != null) {
            editText2.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    AuthFormViewModel viewModel = AuthChangePasswordFragment.this.getViewModel();
                    Context context = view.getContext();
                    FragmentChangePasswordBinding fragmentChangePasswordBinding3 = AuthChangePasswordFragment.this.binding;
                    viewModel.setPassword(context, fragmentChangePasswordBinding3 != null ? fragmentChangePasswordBinding3.changePasswordFieldPassword : null, String.valueOf(charSequence));
                    AuthChangePasswordFragment.this.updateSubmitButton();
                }
            });
        }
        FragmentChangePasswordBinding fragmentChangePasswordBinding3 = this.binding;
        if (fragmentChangePasswordBinding3 != null && (textInputLayout = fragmentChangePasswordBinding3.changePasswordFieldPasswordRepeat) != null && (editText = textInputLayout.getEditText()) != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable editable) {
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    AuthFormViewModel viewModel = AuthChangePasswordFragment.this.getViewModel();
                    Context context = view.getContext();
                    FragmentChangePasswordBinding fragmentChangePasswordBinding4 = AuthChangePasswordFragment.this.binding;
                    viewModel.setPasswordRepeat(context, fragmentChangePasswordBinding4 != null ? fragmentChangePasswordBinding4.changePasswordFieldPasswordRepeat : null, String.valueOf(charSequence));
                    AuthChangePasswordFragment.this.updateSubmitButton();
                }
            });
        }
        // Restored non-empty text is validated again so the field's error state matches it when
        // the view returns; empty fields are skipped.
        if (!getViewModel().isPasswordEmpty()) {
            AuthFormViewModel viewModel = getViewModel();
            Context context = view.getContext();
            FragmentChangePasswordBinding fragmentChangePasswordBinding4 = this.binding;
            viewModel.validatePassword(context, fragmentChangePasswordBinding4 != null ? fragmentChangePasswordBinding4.changePasswordFieldPassword : null);
        }
        if (!getViewModel().isPasswordRepeatEmpty()) {
            AuthFormViewModel viewModel2 = getViewModel();
            Context context2 = view.getContext();
            FragmentChangePasswordBinding fragmentChangePasswordBinding5 = this.binding;
            viewModel2.validatePasswordRepeat(context2, fragmentChangePasswordBinding5 != null ? fragmentChangePasswordBinding5.changePasswordFieldPasswordRepeat : null);
        }
        // Next is set after validation so it sees the current error flags. setFieldsEnabled then
        // treats a null inProgress as busy and disables the form.
        updateSubmitButton();
        setFieldsEnabled(Intrinsics.areEqual(getViewModel().getInProgress().getValue(), Boolean.FALSE));
        // Params are fetched only while the stored code is exactly the empty string, so a code
        // kept in the activity-scoped view model is not fetched again.
        if (Intrinsics.areEqual(getViewModel().getLogin().getValue(), "")) {
            requestPasswordParams();
        }
        FragmentChangePasswordBinding fragmentChangePasswordBinding6 = this.binding;
        if (fragmentChangePasswordBinding6 != null && (button2 = fragmentChangePasswordBinding6.changePasswordBack) != null) {
            button2.setOnClickListener(v -> onNavigateClick(this, v));
        }
        FragmentChangePasswordBinding fragmentChangePasswordBinding7 = this.binding;
        if (fragmentChangePasswordBinding7 == null || (button = fragmentChangePasswordBinding7.changePasswordNext) == null) {
            return;
        }
        button.setOnClickListener(v -> onSubmitClick(this, v));
    }

    /**
     * Writes the view model's repeat value into its field only when the text differs. setText
     * fires onTextChanged, which calls setPasswordRepeat again, so equal values are skipped to
     * avoid that round trip.
     */
    final class PasswordRepeatObserver extends Lambda implements Function1 {
        PasswordRepeatObserver() {
            super(1);
        }

        public final void handleValue(String value) {
            EditText editText;
            TextInputLayout textInputLayout;
            FragmentChangePasswordBinding fragmentChangePasswordBinding = AuthChangePasswordFragment.this.binding;
            if (!Intrinsics.areEqual(String.valueOf((fragmentChangePasswordBinding == null || (textInputLayout = fragmentChangePasswordBinding.changePasswordFieldPasswordRepeat) == null || (editText = textInputLayout.getEditText()) == null) ? null : editText.getText()), value)) {
                FragmentChangePasswordBinding fragmentChangePasswordBinding2 = AuthChangePasswordFragment.this.binding;
                EditText editText2 = (fragmentChangePasswordBinding2 == null || (textInputLayout = fragmentChangePasswordBinding2.changePasswordFieldPasswordRepeat) == null) ? null : textInputLayout.getEditText();
                if (editText2 == null) {
                    return;
                }
                editText2.setText(value);
            }
        }

        @Override
        public Object invoke(Object obj) {
            handleValue((String) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Maps inProgress to enablement. True disables the form; false enables it, with Next still
     * gated by field errors.
     */
    final class EnabledObserver extends Lambda implements Function1 {
        EnabledObserver() {
            super(1);
        }

        public final void handleValue(Boolean inProgress) {
            AuthChangePasswordFragment.this.setFieldsEnabled(!inProgress.booleanValue());
        }

        @Override
        public Object invoke(Object obj) {
            handleValue((Boolean) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same as PasswordRepeatObserver, but for the first password field.
     */
    final class PasswordObserver extends Lambda implements Function1 {
        PasswordObserver() {
            super(1);
        }

        public final void handleValue(String value) {
            EditText editText;
            TextInputLayout textInputLayout;
            FragmentChangePasswordBinding fragmentChangePasswordBinding = AuthChangePasswordFragment.this.binding;
            if (!Intrinsics.areEqual(String.valueOf((fragmentChangePasswordBinding == null || (textInputLayout = fragmentChangePasswordBinding.changePasswordFieldPassword) == null || (editText = textInputLayout.getEditText()) == null) ? null : editText.getText()), value)) {
                FragmentChangePasswordBinding fragmentChangePasswordBinding2 = AuthChangePasswordFragment.this.binding;
                EditText editText2 = (fragmentChangePasswordBinding2 == null || (textInputLayout = fragmentChangePasswordBinding2.changePasswordFieldPassword) == null) ? null : textInputLayout.getEditText();
                if (editText2 == null) {
                    return;
                }
                editText2.setText(value);
            }
        }

        @Override
        public Object invoke(Object obj) {
            handleValue((String) obj);
            return Unit.INSTANCE;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so thrown leaves unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
