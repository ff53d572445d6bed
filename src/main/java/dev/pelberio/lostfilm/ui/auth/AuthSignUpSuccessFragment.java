/*
 * Shows the sign-up confirmation screen and, when its next button is tapped, passes the view
 * model's token to the auth manager. The view model is resolved lazily through three producer
 * objects, and the binding exists only between onCreateView and onDestroyView, so every view
 * access first checks it for null. The e-mail observer fills the description text while the view
 * is alive. After each tap, a delayed callback resets the view model.
 */
package dev.pelberio.lostfilm.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.auth.AuthFormViewModel;
import app.binding.SignUpSuccessFragmentBinding;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.util.InsetType;
import app.util.InsetsKt;
import app.util.RunDelayedKt;
import app.util.StatusBarHelper;

/**
 * Shown after sign-up: tells the user to confirm the account through the given e-mail address.
 */
public final class AuthSignUpSuccessFragment extends Fragment {

    /**
     * Kotlin's Lazy builds the view model on the first getViewModel call, using the store, extras
     * and factory producers passed here, and returns that same instance afterwards.
     */
    private final Lazy<AuthFormViewModel> viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AuthFormViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));

    /**
     * Null before onCreateView and after onDestroyView, so code that runs when there is no view
     * skips the view work instead of failing.
     */
    private SignUpSuccessFragmentBinding binding;

    private AuthFormViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Runs on every tap of the next button. Repeated taps call signIn again and schedule another
     * reset.
     */
    private void showConfirmationAndNavigate() {
        // dim the content, hand the token to the auth manager and reset the form after a delay
        String token = getViewModel().getToken();
        View view = null != binding ? binding.content : null;
        if (null != view) {
            // 0.38f leaves the content at 38% opacity. The dimming is skipped when the view is
            // already gone.
            view.setAlpha(0.38f);
        }
        MainActivity.helper.getAuthManager().signIn(token, R.id.nav_signup);
        // The token was read before this call, so the later reset cannot clear it before signIn
        // receives it.
        RunDelayedKt.runDelayed(2000L, new NavigateCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SignUpSuccessFragmentBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNull(binding);
        NestedScrollView rootView = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(rootView, "binding!!.root");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the binding stops later code from
        // touching a destroyed hierarchy.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        MainActivity.helper.setNavigationVisible(false);

        LinearLayout linearLayout = null != binding ? binding.content : null;
        if (null != linearLayout) {
            // The top padding comes from the status bar height, not from the insets' top value.
            // For example, a 24 px status bar and a 48 px bottom inset give top 24 and bottom 48,
            // and the side padding is kept. The insets are returned unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, (insetsView, insets) -> {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(view.getContext());
                int bottomInset = InsetsKt.getInset(insets, InsetType.BOTTOM);
                linearLayout.setPadding(linearLayout.getPaddingLeft(), statusBarHeight, linearLayout.getPaddingRight(), bottomInset);
                return insets;
            });
        }

        // personalise the confirmation text with the account e-mail
        getViewModel().getEmail().observe(getViewLifecycleOwner(), email -> {
            // The observer is bound to the view lifecycle, so it receives the current e-mail when
            // the view starts and again on each change.
            TextView textView = null != binding ? binding.emailSentDesc : null;
            if (null != textView) {
                textView.setText(getString(R.string.confirm_account_desc, email));
            }
        });

        View button = null != binding ? binding.successNextButton : null;
        if (null != button) {
            button.setOnClickListener(v -> showConfirmationAndNavigate());
        }
    }

    /**
     * A non-static inner class, so it can reach the fragment's view model. Its arity of 0 matches
     * Function0.
     */
    private class NavigateCallback extends Lambda<Unit> implements Function0<Unit> {
        NavigateCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            // Touches only the view model, so it works even if the view was destroyed during the
            // delay.
            getViewModel().reset();
            return Unit.INSTANCE;
        }
    }
}
