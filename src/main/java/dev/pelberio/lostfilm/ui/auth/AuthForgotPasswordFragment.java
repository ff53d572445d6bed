package dev.pelberio.lostfilm.ui.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.auth.AuthFormViewModel;
import app.binding.FragmentForgotPasswordBinding;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.InsetType;
import app.util.InsetsKt;
import app.util.KeyboardHideKt;
import app.util.StatusBarHelper;

/**
 * Lets the user request a password recovery e-mail for an account. A successful request
 * navigates to the "e-mail sent" screen.
 */
public final class AuthForgotPasswordFragment extends Fragment {

    /**
     * The view model comes from the activity's store, not the fragment's. Every screen in this
     * activity that scopes it this way therefore shares one AuthFormViewModel, including its email
     * and flags.
     */
    private final Lazy<AuthFormViewModel> viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AuthFormViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));

    /**
     * Non-null only between onCreateView and onDestroyView. Every access below checks it for null,
     * so callbacks that arrive after the view is gone do nothing.
     */
    private FragmentForgotPasswordBinding binding;

    private AuthFormViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Reads the view model's email-invalid flag. While it is true, the send button stays disabled
     * and taps on it are ignored.
     */
    private boolean hasFieldErrors() {
        return getViewModel().getEmailInvalid();
    }

    /**
     * Turns the email field and back button on or off. The send button also stays off while
     * hasFieldErrors() is true, whatever the argument is.
     */
    private void setFormEnabled(boolean enabled) {
        TextInputLayout textInputLayout = null != binding ? binding.forgotPasswordFieldEmail : null;
        if (null != textInputLayout) {
            textInputLayout.setEnabled(enabled);
        }
        View view = null != binding ? binding.forgotPasswordBack : null;
        if (null != view) {
            view.setEnabled(enabled);
        }

        View button = null != binding ? binding.forgotPasswordSend : null;
        if (null != button) {
            button.setEnabled(enabled && !hasFieldErrors());
        }
    }

    /**
     * Send is enabled only when hasFieldErrors() is false and inProgress is exactly FALSE. A null
     * inProgress also leaves it disabled.
     */
    private void updateSubmitButton() {
        View button = null != binding ? binding.forgotPasswordSend : null;
        if (null != button) {
            button.setEnabled(!hasFieldErrors() && Intrinsics.areEqual(getViewModel().getInProgress().getValue(), Boolean.FALSE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = FragmentForgotPasswordBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNull(binding);
        NestedScrollView root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding!!.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, pending observers and listeners find no binding and skip their view updates.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        MainActivity.helper.setNavigationVisible(false);

        LinearLayout linearLayout = null != binding ? binding.appContent : null;
        if (null != linearLayout) {
            // Sets the top padding to the status bar height and the bottom padding to the bottom
            // system inset. This replaces any existing top and bottom padding. The insets are
            // returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, (insetsView, insets) -> {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(view.getContext());
                int bottomInset = InsetsKt.getInset(insets, InsetType.BOTTOM);
                linearLayout.setPadding(linearLayout.getPaddingLeft(), statusBarHeight, linearLayout.getPaddingRight(), bottomInset);
                return insets;
            });
        }

        // keep the email field in sync with the view model
        getViewModel().getEmail().observe(getViewLifecycleOwner(), email -> {
            FragmentForgotPasswordBinding currentBinding = binding;
            android.widget.EditText editText = (null != currentBinding && null != currentBinding.forgotPasswordFieldEmail) ? currentBinding.forgotPasswordFieldEmail.getEditText() : null;
            Editable editable = (null != editText) ? editText.getText() : null;
            // Writes only when the text differs. Otherwise setText would fire onTextChanged, push
            // the same value back into the view model and trigger this observer again.
            if (!Intrinsics.areEqual(String.valueOf(editable), email)) {
                FragmentForgotPasswordBinding currentBinding2 = binding;
                if (null != currentBinding2 && null != currentBinding2.forgotPasswordFieldEmail && null != currentBinding2.forgotPasswordFieldEmail.getEditText()) {
                    currentBinding2.forgotPasswordFieldEmail.getEditText().setText(email);
                }
            }
        });

        // after a request is sent the form is locked until the response is handled
        getViewModel().getInProgress().observe(getViewLifecycleOwner(), inProgress -> setFormEnabled(!inProgress));

        android.widget.EditText editText = (null != binding && null != binding.forgotPasswordFieldEmail) ? binding.forgotPasswordFieldEmail.getEditText() : null;

        if (null != editText) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Each edit is sent to the view model together with the input layout. The send
                    // button state is then recomputed.
                    getViewModel().setEmail(view.getContext(), null != binding ? binding.forgotPasswordFieldEmail : null, String.valueOf(charSequence));
                    updateSubmitButton();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        // validate the email if one was already entered
        if (!getViewModel().isEmailEmpty()) {
            getViewModel().validateEmail(view.getContext(), null != binding ? binding.forgotPasswordFieldEmail : null);
        }

        // Sets the initial button and form state directly from current view model values, without
        // waiting for the observers.
        updateSubmitButton();
        // A null inProgress disables the form, the same as true.
        setFormEnabled(Intrinsics.areEqual(getViewModel().getInProgress().getValue(), Boolean.FALSE));

        // back navigation returns to the sign-in screen
        View backButton = null != binding ? binding.forgotPasswordBack : null;
        if (null != backButton) {
            backButton.setOnClickListener(v -> MainActivity.helper.navigate(R.id.action_nav_forgot_password_to_nav_signin, null));
        }

        // send the recovery request
        View sendButton = null != binding ? binding.forgotPasswordSend : null;
        if (null != sendButton) {
            sendButton.setOnClickListener(v -> {
                // Repeats the button's disabled state as a guard, so a tap while hasFieldErrors() is true
                // sends nothing.
                if (hasFieldErrors()) {
                    return;
                }

                // The context is null if the view is already gone.
                KeyboardHideKt.hideKeyboard(null != binding ? binding.getRoot().getContext() : null);
                // disable the form immediately; the callback re-enables it once the request settles
                getViewModel().setInProgress(true);

                // Builds the body {"email": value}. If the email value is null, org.json drops the
                // key and the body is {}.
                JSONObject params = new JSONObject();
                try {
                    params.put("email", getViewModel().getEmail().getValue());
                } catch (JSONException e) {
                    // put with a non-null key and a string value does not throw here. The wrap
                    // only satisfies the checked exception.
                    throw new RuntimeException(e);
                }
                // On success it navigates to the email-sent screen, and errors go to the request
                // manager. The last callback sets inProgress back to false, which re-enables
                // the form through the observer.
                MainActivity.helper.getRequestManager().request(Request.Method.POST, "v1/lostfilm.recoverPassword", params, RecoverySentHandler.INSTANCE, ErrorHandler.INSTANCE, new Function0<Unit>() {
                    @Override // kotlin.jvm.functions.Function0
                    public final Unit invoke() {
                        getViewModel().setInProgress(false);
                        return Unit.INSTANCE;
                    }
                });
            });
        }
    }

}
