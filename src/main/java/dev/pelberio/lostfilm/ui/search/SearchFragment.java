/*
 * Drives a search screen. Text typed into the SearchView is stored in the view model at once, and
 * after a 400 ms pause in typing it is passed to the view model's search. The view model comes
 * from the activity's store, so the query, results and cached items outlive this fragment's views.
 * Results, loading and error state flow back through LiveData observers bound to the view
 * lifecycle, which switch between the list, the progress bar and the empty-state text. Every
 * binding access is null-checked, because the binding exists only between onCreateView and
 * onDestroyView.
 */
package dev.pelberio.lostfilm.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentSearchBinding;

import app.util.StatusBarHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import java.util.List;

import model.SearchItem;

import search.SearchAdapter;
import search.SearchViewModel;

public final class SearchFragment extends Fragment {

	private FragmentSearchBinding binding;

	/**
	 * Resolved on the first getViewModel call rather than at construction, because the store,
	 * extras and factory all need the activity to be attached.
	 */
	private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
		this,
		Reflection.getOrCreateKotlinClass(SearchViewModel.class),
		new StoreProvider(this),
		new ExtrasProvider(null, this),
		new FactoryProvider(this)
	);

	/**
	 * Bound to the main looper, so the delayed search runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The last scheduled search, kept so that a newer keystroke can cancel it before it fires.
	 */
	private Runnable pendingSearch = null;


	private final SearchViewModel getViewModel() {
		return (SearchViewModel) viewModel.getValue();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.binding = FragmentSearchBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.binding = null;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		{
			View buttonBack = binding != null ? binding.backButton : null;
			if (buttonBack != null) buttonBack.setOnClickListener(SearchFragment::onCloseClick);
		}

		{
			// Restores the stored query into the field; false means the query is not submitted.
			String query = getViewModel().getQuery();
			SearchView searchView1 = binding != null ? binding.search : null;
			if (searchView1 != null) searchView1.setQuery(query, false);

			SearchView searchView2 = binding != null ? binding.search : null;
			if (searchView2 != null) searchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextChange(String query) {
					// Stored immediately even though the search is delayed, so ItemsObserver reads
					// the current text when it picks the empty-state message.
					getViewModel().setQuery(query);

					// Debounce: the search runs 400 ms after the last change
					if (pendingSearch != null) {
						handler.removeCallbacks(pendingSearch);
					}

					// Example: typing a, ab, abc 100 ms apart cancels the first two runnables, and
					// only the search for abc runs, 400 ms after the last key.
					pendingSearch = () -> SearchFragment.executeSearch(SearchFragment.this, query);
					handler.postDelayed(pendingSearch, 400);

					return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
					SearchView searchView = binding != null ? binding.search : null;
					if (searchView != null) searchView.clearFocus();

					// Only hides the keyboard by clearing focus; no search starts here, since the
					// text change already scheduled one, and returning false leaves the default
					// submit handling to SearchView.
					return false;
				}

			});
		}

		SearchAdapter adapter = new SearchAdapter();

		{
			RecyclerView rvList = binding != null ? binding.searchList : null;
			if (rvList != null) rvList.setAdapter(adapter);
		}

		{
			// Pushes the content below the status bar by setting the top padding to its height,
			// keeping the other paddings.
			View statusBarSpacing = binding != null ? binding.statusBarSpacing : null;
			if (statusBarSpacing != null) {
				int statusBarHeight = StatusBarHelper.getStatusBarHeight(view.getContext());
				statusBarSpacing.setPadding(
					statusBarSpacing.getPaddingLeft(),
					statusBarHeight,
					statusBarSpacing.getPaddingRight(),
					statusBarSpacing.getPaddingBottom()
				);
			}
		}

		MainActivity.helper.setNavigationVisible(false);


		LiveData<List<Object>> items = getViewModel().getItems();

		{
			// Fills the list before any observer fires: current items if non-empty, otherwise a
			// copy of the cached items.
			List<Object> list = items.getValue();
			if (list == null || list.isEmpty()) {
				List<Object> result = CollectionsKt.toList(getViewModel().getCachedItems());
				adapter.submitList(result);
			} else {
				adapter.submitList(list);
			}
		}

		// Re-runs a search that the view model reports as pending, using the stored query.
		if (getViewModel().hasPendingSearch()) {
			getViewModel().search(
				getViewModel().getQuery()
			);
		}


		// Tied to the view lifecycle, so each recreated view registers fresh observers and the old
		// ones are dropped when the view is destroyed.
		items.observe(
			getViewLifecycleOwner(),
			(o) -> {
				new ItemsObserver(adapter).update(o);
			}
		);


		LiveData<Boolean> loading = getViewModel().getLoading();

		loading.observe(
			getViewLifecycleOwner(),
			(o) -> {
				new LoadingObserver().update(o);
			}
		);


		LiveData<Boolean> error = getViewModel().getError();

		error.observe(
			getViewLifecycleOwner(),
			(o) -> {
				new ErrorObserver().update(o);
			}
		);
	}


	/**
	 * Static because it needs only the activity helper; it moves up one level in the navigation
	 * graph.
	 */
	private static void onCloseClick(View view) {
		MainActivity.helper.getNavController().navigateUp();
	}


	/**
	 * Target of the debounced runnable; the fragment is passed in explicitly because the method is
	 * static.
	 */
	private static void executeSearch(SearchFragment fragment, String query) {
		fragment.getViewModel().search(query);
	}


	/**
	 ***  LiveData Observers  *****************************************
	 */

	class ItemsObserver extends Lambda implements Function1 {

		private final SearchAdapter adapter;

		ItemsObserver(SearchAdapter adapter) {
			super(1);
			this.adapter = adapter;
		}

		/**
		 * A list whose first element is a SearchItem is shown as results; anything else clears the
		 * list and sets an empty-state message.
		 */
		public final void update(List<Object> items) {
			if (!items.isEmpty() && CollectionsKt.first(items) instanceof SearchItem) {
				RecyclerView rvList = binding != null ? binding.searchList : null;
				if (rvList != null) rvList.setVisibility(View.VISIBLE);

				View emptyState = binding != null ? binding.searchEmptyState : null;
				if (emptyState != null) emptyState.setVisibility(View.GONE);

				adapter.submitList(items);
			} else {
				String query = getViewModel().getQuery();
				Intrinsics.checkNotNull(query);

				TextView emptyState;
				// Example: the query ab (length 2) gets the hint. Longer queries get the
				// no-results message only when there are no items and loading has finished;
				// otherwise the text is blanked.
				if (query.length() < 3) {
					emptyState = binding != null ? binding.searchEmptyState : null;
					if (emptyState != null) {
						emptyState.setText(
							R.string.message_hint_search
						);
					}
				} else {
					boolean areEmpty = items.isEmpty();
					// Counts as done only when loading is explicitly false; a null value is
					// treated as still loading.
					boolean isDone = Intrinsics.areEqual(getViewModel().getLoading().getValue(), false);
					if (areEmpty && isDone) {
						emptyState = binding != null ? binding.searchEmptyState : null;
						if (emptyState != null) {
							emptyState.setText(
								R.string.message_empty_search
							);
						}
					} else {
						emptyState = binding != null ? binding.searchEmptyState : null;
						if (emptyState != null) {
							emptyState.setText("");
						}
					}
				}

				CharSequence feed = null;
				{
					emptyState = binding != null ? binding.searchEmptyState : null;
					if (emptyState != null) {
						feed = emptyState.getText();
					}
				}
				// Visibility follows the text just set: non-empty text shows the empty state and
				// hides the list, and blank text shows the now empty list instead.
				boolean areEmpty = Intrinsics.areEqual(feed, "");
				boolean isEmpty = !areEmpty;

				adapter.submitList(
					CollectionsKt.emptyList()
				);

				{
					RecyclerView rvList = binding != null ? binding.searchList : null;
					if (rvList != null) rvList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
				}

				{
					emptyState = binding != null ? binding.searchEmptyState : null;
						if (emptyState != null) emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
				}
			}
		}

		@Override
		public Object invoke(Object o) {
			update((List<Object>) o);
			return Unit.INSTANCE;
		}

	}


	class LoadingObserver extends Lambda implements Function1 {

		LoadingObserver() {
			super(1);
		}

		public final void update(Boolean isLoading) {
			View progressBar = binding != null ? binding.searchProgressBar : null;
			// Hidden with GONE, so the progress bar takes no layout space when not loading.
			if (progressBar != null) progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}

		@Override
		public Object invoke(Object o) {
			update((Boolean) o);
			return Unit.INSTANCE;
		}

	}


	class ErrorObserver extends Lambda implements Function1 {

		ErrorObserver() {
			super(1);
		}

		public final void update(Boolean isError) {
			// Only true changes the UI; false leaves the list and empty state as ItemsObserver set
			// them.
			if (isError) {
				View rvList = binding != null ? binding.searchList : null;
				if (rvList != null) rvList.setVisibility(View.GONE);

				View emptyState = binding != null ? binding.searchEmptyState : null;
				if (emptyState != null) emptyState.setVisibility(View.VISIBLE);

				TextView textView = binding != null ? binding.searchEmptyState : null;
				if (textView != null) textView.setText(R.string.message_error_search);
			}
		}

		@Override
		public Object invoke(Object o) {
			update((Boolean) o);
			return Unit.INSTANCE;
		}

	}

}
