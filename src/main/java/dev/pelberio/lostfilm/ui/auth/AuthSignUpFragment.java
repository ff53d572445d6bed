/*
 * Runs the sign-up form. The four text fields write each edit into a shared AuthFormViewModel, and
 * that model's LiveData is copied back into the fields, so a newly inflated view shows the stored
 * values. Nickname and email edits also pass through a debounce wrapper to server checks. The
 * answers from those checks set field errors and toggle loaders, and a loader's visibility is what
 * counts as "check pending". updateButtonState and setFormEnabled set Back and Next from the
 * validation flags, the pending checks and the view model's inProgress flag. Tapping Next sets
 * inProgress and shows a captcha dialog; an answer posts the registration, and success stores the
 * session and moves to the next screen.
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
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import auth.ApiClient;

import app.auth.AuthFormViewModel;
import auth.CaptchaDialog;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import app.binding.SignUpFragmentBinding;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import network.ApiError;

import org.json.JSONObject;

import util.DebounceKt;
import app.util.InsetType;
import app.util.InsetsKt;
import app.util.KeyboardHideKt;
import app.util.KeyboardShowKt;
import app.util.StatusBarHelper;

/**
 * The unchecked suppression covers the raw Function1 calls in the invoke helpers and the generic
 * cast in rethrow.
 */
@SuppressWarnings({"UnnecessaryVariable", "unchecked"})
public final class AuthSignUpFragment extends Fragment {
    // Set in onCreateView and nulled in onDestroyView. The helpers and callbacks re-read and
    // null-check it each time, because request responses, debounced checks and dialog callbacks
    // can run after the view is gone.
    private SignUpFragmentBinding binding;
    // Built on the first getValue call in getViewModel, not when the fragment is constructed. The
    // view model class and the three provider objects are handed to createViewModelLazy. The
    // values stored in this view model are what the LiveData observers copy into newly inflated
    // fields.
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(AuthFormViewModel.class),
            new ViewModelStoreProvider(this),
            new CreationExtrasProvider(null, this),
            new ViewModelFactoryProvider(this)
    );

    // Marks a nickname check as pending or finished. While loading, the nickname field is disabled
    // and its loader is shown, then the buttons are recomputed. isEmailOrNicknameLoading reads the
    // loader's VISIBLE state, so the loader must change before updateButtonState runs, or the
    // buttons would use the old state.
    private final void setNicknameLoading(boolean loading) {
        TextInputLayout nicknameField;
        if (binding != null) {
            nicknameField = binding.nicknameField;
        } else {
            nicknameField = null;
        }
        if (nicknameField != null) {
            nicknameField.setEnabled(!loading);
        }
        View nicknameLoader;
        if (binding != null) {
            nicknameLoader = binding.nicknameLoader;
        } else {
            nicknameLoader = null;
        }
        if (nicknameLoader != null) {
            nicknameLoader.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        // Runs on both edges, so Next becomes available again as soon as a check ends without an
        // error.
        updateButtonState();
    }

    // Enables or disables every input and both buttons in one pass. It is called by the inProgress
    // observer and once near the end of onViewCreated. The fields follow the flag alone. Back also
    // needs no pending check, and Next also needs isFormBusy to be false, so enabling the form
    // never turns Next on past a validation error or a running check.
    private final void setFormEnabled(boolean enabled) {
        TextInputLayout nicknameField;
        if (binding != null) {
            nicknameField = binding.nicknameField;
        } else {
            nicknameField = null;
        }
        if (nicknameField != null) {
            nicknameField.setEnabled(enabled);
        }
        TextInputLayout emailField;
        if (binding != null) {
            emailField = binding.emailField;
        } else {
            emailField = null;
        }
        if (emailField != null) {
            emailField.setEnabled(enabled);
        }
        TextInputLayout passwordField;
        if (binding != null) {
            passwordField = binding.passwordField;
        } else {
            passwordField = null;
        }
        if (passwordField != null) {
            passwordField.setEnabled(enabled);
        }
        TextInputLayout passwordRepeatField;
        if (binding != null) {
            passwordRepeatField = binding.passwordRepeatField;
        } else {
            passwordRepeatField = null;
        }
        if (passwordRepeatField != null) {
            passwordRepeatField.setEnabled(enabled);
        }
        TextView termsOfUse;
        if (binding != null) {
            termsOfUse = binding.termsOfUse;
        } else {
            termsOfUse = null;
        }
        if (termsOfUse != null) {
            termsOfUse.setEnabled(enabled);
        }
        View backButton;
        if (binding != null) {
            backButton = binding.backButton;
        } else {
            backButton = null;
        }
        if (backButton != null) {
            // Example: enabled is true but the email loader is visible, so Back stays disabled
            // until the email check returns.
            backButton.setEnabled(enabled && !isEmailOrNicknameLoading());
        }
        View nextButton;
        if (binding != null) {
            nextButton = binding.nextButton;
        } else {
            nextButton = null;
        }
        if (nextButton != null) {
            // Example: enabled is true but the nickname has a server error, so isFormBusy is true
            // and Next is set disabled.
            if (enabled && !isFormBusy()) {
                nextButton.setEnabled(true);
                return;
            }
            nextButton.setEnabled(false);
        }
    }

    // Recomputes only Back and Next, using the submission flag and the form state, and leaves the
    // fields alone. It is called after each check starts or ends, after each password edit and for
    // short nickname or email text.
    private final void updateButtonState() {
        // The flag is true while a sign-up submission is running. It is set when Next is tapped
        // and cleared when the captcha is dismissed, when the register request finishes and when
        // the view is destroyed.
        boolean idle = !(Boolean) getViewModel().getInProgress().getValue();
        View button;
        if (binding != null) {
            button = binding.backButton;
        } else {
            button = null;
        }
        // Back only needs no pending check and no running submission. Unlike Next, it ignores
        // validation errors, so the user can leave a form that has errors.
        if (button != null) {
            button.setEnabled(!isEmailOrNicknameLoading() && idle);
        }

        if (binding != null) {
            button = binding.nextButton;
        } else {
            button = null;
        }

        if (button != null) {
            // Example: inProgress is false and every field is valid, but the email loader is
            // visible. isFormBusy is true because of the loader, so Next stays disabled until the
            // response hides it.
            if (!isFormBusy() && idle) {
                button.setEnabled(true);
                return;
            }
            button.setEnabled(false);
        }
    }

    // Asks the server whether an email is acceptable and shows the answer as the email field's
    // error. Text shorter than 4 characters skips the request and only refreshes the buttons:
    // "a@b" sends nothing, while "a@bc" is sent. The request is a GET with the email in a JSON
    // body. Whether the field had focus is recorded when the request is sent, so the answer only
    // moves focus back if the user was in that field at that moment.
    private final void checkEmail(final String email) {
        try {
            if (!"".equals(email) && email.length() >= 4) {
                boolean isFocused = false;
                if (binding != null) {
                    View emailEdit = binding.emailField;
                    // A ViewGroup reports hasFocus when a descendant holds focus, so this is true
                    // while the inner EditText is focused.
                    if (emailEdit != null && emailEdit.hasFocus()) {
                        isFocused = true;
                    }
                }

                JSONObject body = new JSONObject();
                // The loader is shown before the request is built, so both buttons stay disabled
                // for the whole round trip.
                setEmailLoadingState(true);
                body.put("email", email);
                // Asks the request manager to cancel requests under the same endpoint name before
                // a new one starts. Rapid edits therefore do not leave several email checks
                // running.
                MainActivity.helper.getRequestManager().cancel("v1/lostfilm.checkEmail");
                // Copied into a final local so the anonymous response callback can capture it.
                final boolean emailFocused = isFocused;
                String method = "v1/lostfilm.checkEmail";
                // Success callback. It hides the loader first. A missing, JSON-null or empty
                // "error" key counts as no error and clears the field with empty text; any other
                // string becomes the field error. Example: {"error":"x"} shows "x", while {} or
                // {"error":""} clears it.
                Function1<JSONObject, Unit> onResponse = new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject response) {
                        setEmailLoadingState(false);
                        String errorMessage;
                        if (response.isNull("error")) {
                            errorMessage = null;
                        } else {
                            errorMessage = response.optString("error");
                        }

                        boolean hasError = errorMessage != null && !"".equals(errorMessage);
                        AuthFormViewModel formViewModel = getViewModel();
                        SignUpFragmentBinding currentBinding = binding;
                        String errorText;
                        if (hasError) {
                            errorText = String.valueOf(errorMessage);
                        } else {
                            errorText = "";
                        }

                        // The field argument is null when the view is already gone.
                        formViewModel.setEmailError(currentBinding != null ? currentBinding.emailField : null, errorText);
                        updateButtonState();
                        // Runs only when there is an error and the field had focus when the
                        // request was sent. It focuses the field again, puts the cursor after the
                        // last character and shows the keyboard, so the user can correct the value
                        // at once. Each step reads binding again because the view may have been
                        // destroyed in between.
                        if (hasError && emailFocused) {
                            SignUpFragmentBinding focusBinding = binding;
                            if (focusBinding != null) {
                                TextInputLayout field = focusBinding.emailField;
                                if (field != null) {
                                    EditText editText = field.getEditText();
                                    if (editText != null) {
                                        editText.requestFocus();
                                    }
                                }
                            }

                            SignUpFragmentBinding selectionBinding = binding;
                            if (selectionBinding != null) {
                                TextInputLayout field = selectionBinding.emailField;
                                if (field != null) {
                                    EditText editText = field.getEditText();
                                    if (editText != null) {
                                        Editable text = editText.getText();
                                        if (text != null) {
                                            int length = text.length();
                                            SignUpFragmentBinding latestBinding = binding;
                                            if (latestBinding != null) {
                                                TextInputLayout latestField = latestBinding.emailField;
                                                if (latestField != null) {
                                                    EditText latestEditText = latestField.getEditText();
                                                    if (latestEditText != null) {
                                                        latestEditText.setSelection(length);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            SignUpFragmentBinding keyboardBinding = binding;
                            Context context = null;
                            if (keyboardBinding != null) {
                                View content = keyboardBinding.content;
                                if (content != null) {
                                    context = content.getContext();
                                }
                            }
                            // context stays null if the view is gone, and is passed on as it is.
                            KeyboardShowKt.showKeyboard(context);
                        }
                        return Unit.INSTANCE;
                    }
                };
                // The arguments after the body are the success callback, the failure callback and
                // a null finish callback. Both callbacks hide the loader themselves, so no finish
                // step is needed.
                MainActivity.helper.getRequestManager().request(Request.Method.GET, method, body, onResponse,
                        new Function2<ApiError, JSONObject, Unit>() {
                            @Override
                            public Unit invoke(ApiError error, JSONObject object) {
                                // On a failed check the loader is hidden and the error cleared
                                // instead of shown, so a network failure leaves Next governed only
                                // by local validation.
                                setEmailLoadingState(false);
                                AuthFormViewModel formViewModel = getViewModel();
                                SignUpFragmentBinding currentBinding = binding;
                                formViewModel.setEmailError(currentBinding != null ? currentBinding.emailField : null, "");
                                updateButtonState();
                                return Unit.INSTANCE;
                            }
                        }, null);
                return;
            }
            // Short or empty text: no request is sent, but the buttons still follow whatever the
            // view model's setter just changed.
            updateButtonState();
        } catch (Throwable e) {
            // Any Throwable, including the checked JSONException declared by JSONObject.put,
            // leaves through rethrow unchanged and unwrapped.
            throw rethrow(e);
        }
    }

    // Nickname counterpart of checkEmail. It uses the same 4-character minimum, the same
    // cancel-then-request order, the same focus capture and the same error handling, but writes to
    // the nickname field and loader.
    private final void checkNickname(final String nickname) {
        try {
            if (!"".equals(nickname) && nickname.length() >= 4) {
                boolean isFocused = false;
                if (binding != null) {
                    View nicknameEdit = binding.nicknameField;
                    if (nicknameEdit != null && nicknameEdit.hasFocus()) {
                        isFocused = true;
                    }
                }

                JSONObject body = new JSONObject();
                // The field is disabled and the loader shown before the request, so Next cannot be
                // used while the answer is pending.
                setNicknameLoading(true);
                body.put("nickname", nickname);
                MainActivity.helper.getRequestManager().cancel("v1/lostfilm.checkNickname");
                final boolean editTextFocused = isFocused;
                String method = "v1/lostfilm.checkNickname";
                Function1<JSONObject, Unit> onResponse = new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject response) {
                        // The loader is hidden first, so the updateButtonState below no longer
                        // counts this check as pending.
                        setNicknameLoading(false);
                        String errorMessage;
                        if (response.isNull("error")) {
                            errorMessage = null;
                        } else {
                            errorMessage = response.optString("error");
                        }

                        // An empty error string is treated the same as a missing one, so the error
                        // on the field is cleared.
                        boolean hasError = errorMessage != null && !"".equals(errorMessage);
                        AuthFormViewModel formViewModel = getViewModel();
                        SignUpFragmentBinding currentBinding = binding;
                        String errorText;
                        if (hasError) {
                            errorText = String.valueOf(errorMessage);
                        } else {
                            errorText = "";
                        }

                        formViewModel.setNicknameError(currentBinding != null ? currentBinding.nicknameField : null, errorText);
                        updateButtonState();
                        // The field is focused again only if it had focus when the request was
                        // sent. An error that arrives after the user moved on does not take focus
                        // back.
                        if (hasError && editTextFocused) {
                            SignUpFragmentBinding focusBinding = binding;
                            if (focusBinding != null) {
                                TextInputLayout field = focusBinding.nicknameField;
                                if (field != null) {
                                    EditText editText = field.getEditText();
                                    if (editText != null) {
                                        editText.requestFocus();
                                    }
                                }
                            }

                            SignUpFragmentBinding selectionBinding = binding;
                            if (selectionBinding != null) {
                                TextInputLayout field = selectionBinding.nicknameField;
                                if (field != null) {
                                    EditText editText = field.getEditText();
                                    if (editText != null) {
                                        Editable text = editText.getText();
                                        if (text != null) {
                                            int length = text.length();
                                            SignUpFragmentBinding latestBinding = binding;
                                            if (latestBinding != null) {
                                                TextInputLayout latestField = latestBinding.nicknameField;
                                                if (latestField != null) {
                                                    EditText latestEditText = latestField.getEditText();
                                                    if (latestEditText != null) {
                                                        latestEditText.setSelection(length);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            SignUpFragmentBinding keyboardBinding = binding;
                            Context context = null;
                            if (keyboardBinding != null) {
                                View content = keyboardBinding.content;
                                if (content != null) {
                                    context = content.getContext();
                                }
                            }
                            KeyboardShowKt.showKeyboard(context);
                        }
                        return Unit.INSTANCE;
                    }
                };
                MainActivity.helper.getRequestManager().request(Request.Method.GET, method, body, onResponse,
                        new Function2<ApiError, JSONObject, Unit>() {
                            @Override
                            public Unit invoke(ApiError error, JSONObject object) {
                                // A failed check clears the nickname error instead of reporting
                                // it.
                                setNicknameLoading(false);
                                AuthFormViewModel formViewModel = getViewModel();
                                SignUpFragmentBinding currentBinding = binding;
                                formViewModel.setNicknameError(currentBinding != null ? currentBinding.nicknameField : null, "");
                                updateButtonState();
                                return Unit.INSTANCE;
                            }
                        }, null);
                return;
            }
            updateButtonState();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // True whenever Next must stay unavailable: any field the view model flags as invalid, a
    // server error on nickname or email, or a check still running. It is used for Next's enabled
    // state and as a guard in the Next click handler.
    private final boolean isFormBusy() {
        return getViewModel().getNicknameInvalid() || getViewModel().hasNicknameError() || getViewModel().getEmailInvalid() || getViewModel().hasEmailError() || getViewModel().getPasswordInvalid() || getViewModel().getPasswordRepeatInvalid() || isEmailOrNicknameLoading();
    }

    // Reads loader visibility as the loading state. With no binding, nothing
    // counts as loading.
    private final boolean isEmailOrNicknameLoading() {
        // The nickname loader is checked first; if it is visible the email loader is not read.
        boolean nicknameLoading;
        View loader;
        if (binding != null && (loader = binding.nicknameLoader) != null && loader.getVisibility() == View.VISIBLE) {
            nicknameLoading = true;
        } else {
            nicknameLoading = false;
        }
        if (nicknameLoading) {
            return true;
        }
        return binding != null && (loader = binding.emailLoader) != null && loader.getVisibility() == View.VISIBLE;
    }

    // Resolves the lazy on the first call; later calls return the same instance.
    private final AuthFormViewModel getViewModel() {
        return (AuthFormViewModel) viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment adds the returned root itself. binding
        // must be set here, since onViewCreated reads it right after.
        binding = SignUpFragmentBinding.inflate(inflater, container, false);
        NestedScrollView root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Clears the submission flag, so a view created later starts with an enabled form even if
        // a register request was still running.
        getViewModel().setInProgress(false);
        super.onDestroyView();
        // After this, late callbacks see null and skip their view updates.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.helper.setNavigationVisible(false);

        SignUpFragmentBinding currentBinding = binding;
        if (currentBinding != null) {
            final LinearLayout content = currentBinding.content;
            if (content != null) {
                // Each time insets are dispatched to content, the padding is recomputed through
                // applyWindowInsets.
                ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat insets) {
                        return applyWindowInsets(content, view, insetsView, insets);
                    }
                });
            }
        }

        // Copies the view model's nickname into the field only when it differs from the current
        // text. setText fires the TextWatcher, which writes the same value back into the view
        // model. The observer then finds the values equal, so the round trip stops after one pass
        // and does not loop.
        final Function1<String, Unit> nicknameObserver = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                SignUpFragmentBinding fieldBinding = binding;
                TextInputLayout field;
                EditText editText;
                Editable text;
                if (fieldBinding != null && (field = fieldBinding.nicknameField) != null && (editText = field.getEditText()) != null) {
                    text = editText.getText();
                } else {
                    text = null;
                }
                // With no binding, text is null and String.valueOf gives the string "null". The
                // branch then finds no field and does nothing.
                if (!String.valueOf(text).equals(it)) {
                    SignUpFragmentBinding targetBinding = binding;
                    if (targetBinding != null) {
                        TextInputLayout targetField = targetBinding.nicknameField;
                        if (targetField != null) {
                            TextView targetEdit = targetField.getEditText();
                            if (targetEdit != null) {
                                targetEdit.setText(it);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        // Bound to the view's lifecycle owner, so LiveData removes this observer when the view is
        // destroyed, and the next view registers its own.
        getViewModel().getNickname().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                invokeEmailObserver(nicknameObserver, value);
            }
        });
        // The same compare-then-set sync, for the email field.
        final Function1<String, Unit> emailObserver = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                SignUpFragmentBinding fieldBinding = binding;
                TextInputLayout field;
                EditText editText;
                Editable text;
                if (fieldBinding != null && (field = fieldBinding.emailField) != null && (editText = field.getEditText()) != null) {
                    text = editText.getText();
                } else {
                    text = null;
                }
                if (!String.valueOf(text).equals(it)) {
                    SignUpFragmentBinding targetBinding = binding;
                    if (targetBinding != null) {
                        TextInputLayout targetField = targetBinding.emailField;
                        if (targetField != null) {
                            TextView targetEdit = targetField.getEditText();
                            if (targetEdit != null) {
                                targetEdit.setText(it);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        getViewModel().getEmail().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                invokeEmailFieldObserver(emailObserver, value);
            }
        });
        // The same compare-then-set sync, for the password field. The repeat field below follows
        // the same pattern.
        final Function1<String, Unit> passwordObserver = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                SignUpFragmentBinding fieldBinding = binding;
                TextInputLayout field;
                EditText editText;
                Editable text;
                if (fieldBinding != null && (field = fieldBinding.passwordField) != null && (editText = field.getEditText()) != null) {
                    text = editText.getText();
                } else {
                    text = null;
                }
                if (!String.valueOf(text).equals(it)) {
                    SignUpFragmentBinding targetBinding = binding;
                    if (targetBinding != null) {
                        TextInputLayout targetField = targetBinding.passwordField;
                        if (targetField != null) {
                            TextView targetEdit = targetField.getEditText();
                            if (targetEdit != null) {
                                targetEdit.setText(it);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        getViewModel().getPassword().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                invokePasswordObserver(passwordObserver, value);
            }
        });
        final Function1<String, Unit> passwordRepeatObserver = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                SignUpFragmentBinding fieldBinding = binding;
                TextInputLayout field;
                EditText editText;
                Editable text;
                if (fieldBinding != null && (field = fieldBinding.passwordRepeatField) != null && (editText = field.getEditText()) != null) {
                    text = editText.getText();
                } else {
                    text = null;
                }
                if (!String.valueOf(text).equals(it)) {
                    SignUpFragmentBinding targetBinding = binding;
                    if (targetBinding != null) {
                        TextInputLayout targetField = targetBinding.passwordRepeatField;
                        if (targetField != null) {
                            TextView targetEdit = targetField.getEditText();
                            if (targetEdit != null) {
                                targetEdit.setText(it);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        getViewModel().getPasswordRepeat().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                invokePasswordRepeatObserver(passwordRepeatObserver, value);
            }
        });
        // Disables the whole form while a submission runs and enables it again when the flag
        // drops. The value is unboxed, so the flag must hold a non-null Boolean.
        final Function1<Boolean, Unit> loadingObserver = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean it) {
                setFormEnabled(!it);
                return Unit.INSTANCE;
            }
        };
        getViewModel().getInProgress().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                invokeLoadingObserver(loadingObserver, value);
            }
        });
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Wraps checkNickname with DebounceKt.debounce on the view lifecycle scope, with a delay
        // argument of 1200L. The TextWatcher calls this wrapper on every change, never
        // checkNickname directly. A new wrapper is made for each view, tied to that view's
        // lifecycle scope.
        final Function1<String, Unit> nicknameDebounce = DebounceKt.debounce(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String value) {
                checkNickname(value);
                return Unit.INSTANCE;
            }
        }, 1200L);
        // The email wrapper gets the same lifecycle scope and delay.
        lifecycleOwner = getViewLifecycleOwner();
        final Function1<String, Unit> emailDebounce = DebounceKt.debounce(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String value) {
                checkEmail(value);
                return Unit.INSTANCE;
            }
        }, 1200L);

        currentBinding = binding;
        if (currentBinding != null) {
            TextInputLayout nicknameField = currentBinding.nicknameField;
            if (nicknameField != null) {
                TextView nicknameEdit = nicknameField.getEditText();
                if (nicknameEdit != null) {
                    // Each nickname change goes first to the view model, with a context and the
                    // field, and then to the debounced server check. The buttons are not refreshed
                    // here; checkNickname refreshes them when it runs.
                    nicknameEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            AuthFormViewModel formViewModel = getViewModel();
                            SignUpFragmentBinding contextBinding = binding;
                            View content;
                            Context context;
                            if (contextBinding != null && (content = contextBinding.content) != null) {
                                context = content.getContext();
                            } else {
                                context = null;
                            }
                            SignUpFragmentBinding fieldBinding = binding;
                            formViewModel.setNickname(context, fieldBinding != null ? fieldBinding.nicknameField : null, String.valueOf(s));
                            nicknameDebounce.invoke(String.valueOf(s));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        }

        currentBinding = binding;
        if (currentBinding != null) {
            TextInputLayout emailField = currentBinding.emailField;
            if (emailField != null) {
                TextView emailEdit = emailField.getEditText();
                if (emailEdit != null) {
                    emailEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Same as the nickname watcher: a view model update, then the
                            // debounced email check.
                            AuthFormViewModel formViewModel = getViewModel();
                            SignUpFragmentBinding contextBinding = binding;
                            View content;
                            Context context;
                            if (contextBinding != null && (content = contextBinding.content) != null) {
                                context = content.getContext();
                            } else {
                                context = null;
                            }
                            SignUpFragmentBinding fieldBinding = binding;
                            formViewModel.setEmail(context, fieldBinding != null ? fieldBinding.emailField : null, String.valueOf(s));
                            emailDebounce.invoke(String.valueOf(s));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        }

        currentBinding = binding;
        if (currentBinding != null) {
            TextInputLayout passwordField = currentBinding.passwordField;
            if (passwordField != null) {
                TextView passwordEdit = passwordField.getEditText();
                if (passwordEdit != null) {
                    passwordEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            AuthFormViewModel formViewModel = getViewModel();
                            SignUpFragmentBinding contextBinding = binding;
                            View content;
                            Context context;
                            if (contextBinding != null && (content = contextBinding.content) != null) {
                                context = content.getContext();
                            } else {
                                context = null;
                            }
                            SignUpFragmentBinding fieldBinding = binding;
                            formViewModel.setPassword(context, fieldBinding != null ? fieldBinding.passwordField : null, String.valueOf(s));
                            // Passwords have no server check, so the buttons are recomputed right
                            // after the view model update.
                            updateButtonState();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        }

        currentBinding = binding;
        if (currentBinding != null) {
            TextInputLayout passwordRepeatField = currentBinding.passwordRepeatField;
            if (passwordRepeatField != null) {
                TextView passwordRepeatEdit = passwordRepeatField.getEditText();
                if (passwordRepeatEdit != null) {
                    passwordRepeatEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            AuthFormViewModel formViewModel = getViewModel();
                            SignUpFragmentBinding contextBinding = binding;
                            View content;
                            Context context;
                            if (contextBinding != null && (content = contextBinding.content) != null) {
                                context = content.getContext();
                            } else {
                                context = null;
                            }
                            SignUpFragmentBinding fieldBinding = binding;
                            formViewModel.setPasswordRepeat(context, fieldBinding != null ? fieldBinding.passwordRepeatField : null, String.valueOf(s));
                            // The repeat field likewise refreshes the buttons straight away after
                            // its view model update.
                            updateButtonState();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }
        }

        // Non-empty values already held by the view model are validated again against the newly
        // inflated field. Empty ones are skipped, so a fresh form is not validated before the user
        // types.
        if (!getViewModel().isNicknameEmpty()) {
            AuthFormViewModel formViewModel = getViewModel();
            SignUpFragmentBinding contextBinding = binding;
            View content;
            Context context;
            if (contextBinding != null && (content = contextBinding.content) != null) {
                context = content.getContext();
            } else {
                context = null;
            }
            SignUpFragmentBinding fieldBinding = binding;
            formViewModel.validateNickname(context, fieldBinding != null ? fieldBinding.nicknameField : null);
        }

        if (!getViewModel().isEmailEmpty()) {
            AuthFormViewModel formViewModel = getViewModel();
            SignUpFragmentBinding contextBinding = binding;
            View content;
            Context context;
            if (contextBinding != null && (content = contextBinding.content) != null) {
                context = content.getContext();
            } else {
                context = null;
            }
            SignUpFragmentBinding fieldBinding = binding;
            formViewModel.validateEmail(context, fieldBinding != null ? fieldBinding.emailField : null);
        }

        if (!getViewModel().isPasswordEmpty()) {
            AuthFormViewModel formViewModel = getViewModel();
            SignUpFragmentBinding contextBinding = binding;
            View content;
            Context context;
            if (contextBinding != null && (content = contextBinding.content) != null) {
                context = content.getContext();
            } else {
                context = null;
            }
            SignUpFragmentBinding fieldBinding = binding;
            formViewModel.validatePassword(context, fieldBinding != null ? fieldBinding.passwordField : null);
        }

        if (!getViewModel().isPasswordRepeatEmpty()) {
            AuthFormViewModel formViewModel = getViewModel();
            SignUpFragmentBinding contextBinding = binding;
            View content;
            Context context;
            if (contextBinding != null && (content = contextBinding.content) != null) {
                context = content.getContext();
            } else {
                context = null;
            }
            SignUpFragmentBinding fieldBinding = binding;
            formViewModel.validatePasswordRepeat(context, fieldBinding != null ? fieldBinding.passwordRepeatField : null);
        }

        // Sets the initial enabled state after the revalidation above, so the buttons reflect
        // those results and the current submission flag.
        setFormEnabled(!(Boolean) getViewModel().getInProgress().getValue());

        currentBinding = binding;
        if (currentBinding != null) {
            View termsOfUse = currentBinding.termsOfUse;
            if (termsOfUse != null) {
                // Opens the terms screen; setFormEnabled disables this link during a submission.
                termsOfUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        openTermsOfUse(it);
                    }
                });
            }
        }

        currentBinding = binding;
        if (currentBinding != null) {
            View backButton = currentBinding.backButton;
            if (backButton != null) {
                // Goes back to sign in; updateButtonState disables Back during a check or a
                // submission.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        openSignIn(it);
                    }
                });
            }
        }

        currentBinding = binding;
        if (currentBinding != null) {
            View nextButton = currentBinding.nextButton;
            if (nextButton != null) {
                // Next handler. It first checks isFormBusy again, so a click on a button whose
                // state is out of date does nothing. It then hides the keyboard and sets
                // inProgress, which disables the form through its observer, and only then opens
                // the captcha dialog.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        if (isFormBusy()) {
                            return;
                        }
                        SignUpFragmentBinding contextBinding = binding;
                        View content;
                        Context context;
                        if (contextBinding != null && (content = contextBinding.content) != null) {
                            context = content.getContext();
                        } else {
                            context = null;
                        }

                        KeyboardHideKt.hideKeyboard(context);
                        getViewModel().setInProgress(true);

                        // An empty captcha means the dialog was dismissed without an answer
                        new CaptchaDialog(MainActivity.helper.getRequestManager().getBaseUrl(), getString(R.string.recaptcha_site_key), new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String captcha) {
                                // A non-empty answer goes to register as the code. inProgress
                                // stays true until register's finish callback clears it.
                                if ("".equals(captcha)) {
                                    getViewModel().setInProgress(false);
                                    return Unit.INSTANCE;
                                }
                                register(captcha);
                                return Unit.INSTANCE;
                            }
                        }, new Function1<String, Unit>() {
                            // A widget error also re-enables the form for another attempt.
                            @Override
                            public Unit invoke(String error) {
                                getViewModel().setInProgress(false);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                });
            }
        }
    }

    // Posts nickname, email, password and the repeat, read from the view model's LiveData, plus
    // the captcha answer as "code". The values are what the TextWatchers last wrote, not a fresh
    // read of the fields. Failures go to the shared ErrorHandler, and the finish callback clears
    // inProgress, which enables the form again.
    private final void register(String code) {
        try {
            JSONObject body = new JSONObject();
            body.put("nickname", getViewModel().getNickname().getValue());
            body.put("email", getViewModel().getEmail().getValue());
            body.put("password", getViewModel().getPassword().getValue());
            body.put("passwordRepeat", getViewModel().getPasswordRepeat().getValue());
            body.put("code", code);
            Function1<JSONObject, Unit> onSuccess = new Function1<JSONObject, Unit>() {
                @Override
                public Unit invoke(JSONObject data) {
                    String session;
                    // A missing, JSON-null or empty session counts as failure. The unknown-error
                    // message is shown, there is no navigation, and the form is enabled again only
                    // through onFinish.
                    if (data.isNull("session")) {
                        session = null;
                    } else {
                        session = data.optString("session");
                    }

                    if (session != null && !"".equals(session)) {
                        // The session token is stored before navigating to the success screen.
                        getViewModel().setToken(session);
                        MainActivity.helper.navigate(R.id.action_nav_signup_to_nav_signup_success, null);
                        return Unit.INSTANCE;
                    }
                    MainActivity.helper.showMessage(R.string.unknown_error_occurred, true);
                    return Unit.INSTANCE;
                }
            };
            Function0<Unit> onFinish = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    getViewModel().setInProgress(false);
                    return Unit.INSTANCE;
                }
            };

            // Same request call as the checks, here a POST with a finish callback.
            MainActivity.helper.getRequestManager().request(Request.Method.POST, "v1/lostfilm.register", body, onSuccess, ErrorHandler.INSTANCE, onFinish);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Email counterpart of setNicknameLoading. It disables the email field, toggles its loader,
    // then recomputes the buttons in the same order.
    private final void setEmailLoadingState(boolean isLoading) {
        TextInputLayout emailEdit;
        if (binding != null) {
            emailEdit = binding.emailField;
        } else {
            emailEdit = null;
        }

        if (emailEdit != null) {
            emailEdit.setEnabled(!isLoading);
        }

        SignUpFragmentBinding currentBinding = binding;
        View emailLoader = null;
        if (currentBinding != null) {
            emailLoader = currentBinding.emailLoader;
        }
        if (emailLoader != null) {
            emailLoader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        updateButtonState();
    }

    // Throws any Throwable, checked ones included, without wrapping. The cast to the type
    // parameter is erased, so nothing is checked at runtime. Callers write "throw rethrow(e)" so
    // the compiler sees the branch end; the method never returns normally.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

    // Keeps the left and right padding, sets the top to the status bar height and the bottom to
    // the bottom inset, and returns the insets unchanged. Example: a status bar of 63 and a bottom
    // inset of 126 give padding (left, 63, right, 126).
    private static WindowInsetsCompat applyWindowInsets(LinearLayout appContentLayout, View view, View insetsView, WindowInsetsCompat insets) {
        Context context = view.getContext();
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(context);
        int bottomInset = InsetsKt.getInset(insets, InsetType.BOTTOM);
        appContentLayout.setPadding(appContentLayout.getPaddingLeft(), statusBarHeight, appContentLayout.getPaddingRight(), bottomInset);
        return insets;
    }

    // Each of these helpers only forwards a LiveData value, typed Object, to a typed Function1.
    // The function's generated bridge method casts the value, so a value of another type would
    // fail with ClassCastException.
    private static void invokeEmailObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    private static void invokeEmailFieldObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    private static void invokePasswordObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    private static void invokePasswordRepeatObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    private static void invokeLoadingObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    // The view argument is ignored. Navigation goes by action id with no arguments.
    private static void openTermsOfUse(View view) {
        MainActivity.helper.navigate(R.id.action_nav_signup_to_nav_terms_of_use, null);
    }

    private static void openSignIn(View view) {
        MainActivity.helper.navigate(R.id.action_nav_signup_to_nav_signin, null);
    }

}
