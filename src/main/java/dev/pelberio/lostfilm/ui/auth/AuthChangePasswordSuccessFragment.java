/*
 * Shows the confirmation screen after a password change and signs the user in from it. Navigation
 * is hidden and the content column is padded to clear the status bar and the bottom system inset.
 * Tapping continue dims the content and passes the view model's token to the auth manager's
 * signIn. It then schedules TimeoutAction, which resets the view model two seconds later. The view
 * model comes from the host activity's store, so this screen shares its state with other fragments
 * of that activity that use the same setup. The binding exists only between onCreateView and
 * onDestroyView, and every later use checks it for null.
 */
package dev.pelberio.lostfilm.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.auth.AuthFormViewModel;
import app.binding.FragmentChangePasswordSuccessBinding;
import app.util.InsetType;
import app.util.InsetsKt;
import app.util.RunDelayedKt;
import app.util.StatusBarHelper;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AuthChangePasswordSuccessFragment extends Fragment {
    /**
     * Null before onCreateView and again after onDestroyView, so listeners and callbacks that can
     * outlive the view must null-check it rather than assume it is set.
     */
    private FragmentChangePasswordSuccessBinding binding;
    /**
     * Holds an AuthFormViewModel that is built the first time getValue is called, using the three
     * providers declared below.
     */
    private final Lazy viewModel;

    public AuthChangePasswordSuccessFragment() {
        // Store, extras and factory all come from requireActivity(), so the instance is shared
        // across the activity and outlives this fragment. The null producer makes
        // CreationExtrasProvider fall back to the activity defaults. Resolving the lazy before the
        // fragment is attached throws from requireActivity.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AuthFormViewModel.class), new ViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));
    }

    /**
     * Static accessor that lets TimeoutAction in the same package reach the private view model.
     */
    public static final AuthFormViewModel viewModelOf(AuthChangePasswordSuccessFragment fragment) {
        return fragment.getViewModel();
    }

    private final AuthFormViewModel getViewModel() {
        return (AuthFormViewModel) this.viewModel.getValue();
    }

    /**
     * Supplies the activity's ViewModelStore rather than the fragment's, which is what makes the
     * view model activity-scoped.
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
            // A producer whose result is non-null wins. A missing producer, or one that returns
            // null, falls back to the activity's default extras; this fragment always passes null,
            // so it always takes the fallback.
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
            // Uses the activity's default factory so creation matches the activity-scoped store.
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = FragmentChangePasswordSuccessBinding.inflate(layoutInflater, viewGroup, false);
        FragmentChangePasswordSuccessBinding fragmentChangePasswordSuccessBinding = this.binding;
        Intrinsics.checkNotNull(fragmentChangePasswordSuccessBinding);
        NestedScrollView root = fragmentChangePasswordSuccessBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding!!.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        MainActivity.helper.setNavigationVisible(false);
        FragmentChangePasswordSuccessBinding fragmentChangePasswordSuccessBinding = this.binding;
        final LinearLayout linearLayout = fragmentChangePasswordSuccessBinding != null ? fragmentChangePasswordSuccessBinding.appContent : null;
        if (linearLayout != null) {
            // Capturing both the content layout and the root view lets the padding be recomputed
            // each time insets are dispatched.
            ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat windowInsetsCompat) {
                    return applyWindowInsets(linearLayout, view, insetsView, windowInsetsCompat);
                }
            });
        }
        FragmentChangePasswordSuccessBinding fragmentChangePasswordSuccessBinding2 = this.binding;
        View button = fragmentChangePasswordSuccessBinding2 != null ? fragmentChangePasswordSuccessBinding2.changePasswordSuccessNext : null;
        // The button is null only when the binding is already gone; in that case no click handler
        // is set.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                onContinueClick(AuthChangePasswordSuccessFragment.this, clickedView);
            }
        });
    }

    /**
     * Only top and bottom padding change; left and right stay as they were. For example, a status
     * bar height of 72 and a bottom inset of 126 give padding (left, 72, right, 126). The insets
     * are returned unconsumed so child views still receive them.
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

    private static final void onContinueClick(AuthChangePasswordSuccessFragment authChangePasswordSuccessFragment, View view) {
        Intrinsics.checkNotNullParameter(authChangePasswordSuccessFragment, "this$0");
        // Reading the token resolves the lazy view model now, so TimeoutAction later reuses the
        // same cached instance.
        String token = authChangePasswordSuccessFragment.getViewModel().getToken();

        FragmentChangePasswordSuccessBinding fragmentChangePasswordSuccessBinding = authChangePasswordSuccessFragment.binding;
        LinearLayout linearLayout = fragmentChangePasswordSuccessBinding != null ? fragmentChangePasswordSuccessBinding.appContent : null;
        if (linearLayout != null) {
            // Dims the content to signal that sign-in is in progress; nothing in this method
            // restores the alpha.
            linearLayout.setAlpha(0.38f);
        }
        // Passes this screen's destination id together with the token.
        MainActivity.helper.getAuthManager().signIn(token, R.id.nav_change_password_success);
        // After 2000 ms TimeoutAction resets the shared view model. It holds the fragment itself
        // rather than the binding, so it still works if the view has been destroyed by then.
        RunDelayedKt.runDelayed(2000L, new TimeoutAction(authChangePasswordSuccessFragment));
    }
}
