/*
 * Shows the screen confirming that a password-recovery email was sent, filling its description
 * with the address held in the shared auth-form view model. On creation the view hides navigation
 * and pads the content column for the status bar and bottom inset. It then observes the view
 * model's email LiveData under the view lifecycle, and each emitted value is formatted into the
 * description text. The next button navigates to sign-in along a fixed navigation action. The view
 * model is taken from the host activity's store, so the email is whatever an earlier screen in the
 * same activity stored there. The binding lives only between onCreateView and onDestroyView, and
 * every access checks it for null.
 */
package dev.pelberio.lostfilm.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.auth.AuthFormViewModel;
import app.binding.FragmentForgotPasswordEmailSentBinding;
import app.util.InsetType;
import app.util.InsetsKt;
import app.util.StatusBarHelper;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AuthForgotPasswordEmailSentFragment extends Fragment {
    /**
     * Null outside the onCreateView to onDestroyView window; EmailTextObserver and the click path
     * check it before touching views.
     */
    private FragmentForgotPasswordEmailSentBinding binding;
    /**
     * Lazily built AuthFormViewModel; the first getValue runs the providers below.
     */
    private final Lazy viewModel;

    public AuthForgotPasswordEmailSentFragment() {
        // All three providers read from requireActivity(), so this instance is the one any other
        // fragment in the activity gets through the same providers. Resolving it before attach
        // throws.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AuthFormViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));
    }

    private final AuthFormViewModel getViewModel() {
        return (AuthFormViewModel) this.viewModel.getValue();
    }

    /**
     * Returns the activity's store, which scopes the view model to the activity instead of this
     * fragment.
     */
    public static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Fragment fragment;

        public ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }

    public static final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        final Function0 extrasProducer;
        final Fragment fragment;

        public CreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.fragment = fragment;
        }

        @Override
        public final CreationExtras invoke() {
            CreationExtras creationExtras;
            Function0 producer = this.extrasProducer;
            // The producer's extras are used when it exists and returns non-null; otherwise the
            // activity's defaults apply. The constructor call here passes null, so the fallback is
            // always taken.
            if (producer == null || (creationExtras = (CreationExtras) producer.invoke()) == null) {
                CreationExtras defaultViewModelCreationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "requireActivity().defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras;
            }
            return creationExtras;
        }
    }

    public static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        final Fragment fragment;

        public ViewModelFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            // The activity's default factory builds the view model when the store does not hold
            // one yet.
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Not attached to the parent, because the fragment manager inserts the returned root into
        // the container.
        this.binding = FragmentForgotPasswordEmailSentBinding.inflate(layoutInflater, viewGroup, false);
        FragmentForgotPasswordEmailSentBinding fragmentForgotPasswordEmailSentBinding = this.binding;
        Intrinsics.checkNotNull(fragmentForgotPasswordEmailSentBinding);
        NestedScrollView root = fragmentForgotPasswordEmailSentBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding!!.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding stops the fragment from holding on to the destroyed view tree
        // while it sits on the back stack.
        this.binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Hides the app's navigation while this screen is visible.
        MainActivity.helper.setNavigationVisible(false);
        FragmentForgotPasswordEmailSentBinding fragmentForgotPasswordEmailSentBinding = this.binding;
        final LinearLayout linearLayout = fragmentForgotPasswordEmailSentBinding != null ? fragmentForgotPasswordEmailSentBinding.appContent : null;
        if (linearLayout != null) {
            // The listener runs on every insets dispatch, so the padding follows changes to the
            // system bars.
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat windowInsetsCompat) {
                    return applyWindowInsets(linearLayout, view, insetsView, windowInsetsCompat);
                }
            });
        }
        LiveData<String> email = getViewModel().getEmail();
        // Observing with the view lifecycle owner ends delivery at onDestroyView. A recreated view
        // then registers a fresh observer instead of adding a second one to the old lifecycle.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // Converts each emitted email into the description text; see EmailTextObserver below.
        Function1 function1 = new EmailTextObserver();

        // LiveData hands the current value, if one was set, to an observer as soon as it becomes
        // active. The text is therefore filled on first display, not only on later changes.
        email.observe(viewLifecycleOwner, (Observer<? super String>) new Observer() {
            @Override
            public final void onChanged(Object obj) {
                dispatchEmail(function1, obj);
            }
        });
        FragmentForgotPasswordEmailSentBinding fragmentForgotPasswordEmailSentBinding2 = this.binding;
        // The button is null only when the binding is gone, and then the click handler is skipped.
        View button = fragmentForgotPasswordEmailSentBinding2 != null ? fragmentForgotPasswordEmailSentBinding2.forgotPasswordEmailSentNext : null;
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                onSignInClick(clickedView);
            }
        });
    }

    /**
     * Sets top padding to the status bar height and bottom padding to the bottom inset, keeping
     * left and right. For example, 72 and 126 give padding (left, 72, right, 126). The insets are
     * returned unconsumed so they still reach child views.
     */
    private static final WindowInsetsCompat applyWindowInsets(LinearLayout linearLayout, View view, View insetsView, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(linearLayout, "$it");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(insetsView, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(windowInsetsCompat, "insets");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(context);
        int inset = InsetsKt.getInset(windowInsetsCompat, InsetType.BOTTOM);
        linearLayout.setPadding(linearLayout.getPaddingLeft(), statusBarHeight, linearLayout.getPaddingRight(), inset);
        return windowInsetsCompat;
    }

    /**
     * Forwards each LiveData value unchanged as Object to the function; the String cast happens
     * inside EmailTextObserver.
     */
    private static final void dispatchEmail(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Inner class so it can read the fragment's current binding at the moment each value arrives,
     * rather than a binding captured earlier.
     */
    public final class EmailTextObserver extends Lambda implements Function1 {
        EmailTextObserver() {
            super(1);
        }

        @Override
        public Object invoke(Object s) {
            // A null value passes the cast unchanged, and setEmailText receives null.
            setEmailText((String) s);
            return Unit.INSTANCE;
        }

        public final void setEmailText(String email) {
            FragmentForgotPasswordEmailSentBinding binding = AuthForgotPasswordEmailSentFragment.this.binding;
            // Values delivered after the view is gone find a null binding and are dropped without
            // error.
            TextView textView = binding != null ? binding.forgotPasswordEmailSentDesc : null;
            if (textView != null) {
                AuthForgotPasswordEmailSentFragment authForgotPasswordEmailSentFragment = AuthForgotPasswordEmailSentFragment.this;
                // getString(int, Object...) formats the string resource using the email as its
                // argument.
                textView.setText(authForgotPasswordEmailSentFragment.getString(R.string.password_recovery_email_sent, email));
            }
        }
    }

    private static final void onSignInClick(View view) {
        // Follows a fixed navigation action with no arguments and leaves the view model untouched.
        MainActivity.helper.navigate(R.id.action_nav_forgot_password_email_sent_to_nav_signin, null);
    }
}
