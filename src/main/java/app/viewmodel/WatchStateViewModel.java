/*
 * Keeps local favorite and episode-watched flags in two LiveData maps with string keys. It also
 * sends POST requests that toggle those flags on the server. Each setter copies the current map,
 * adds one entry, and publishes the copy. Each toggle disables the given button, builds its
 * parameters from the session JSON held by MainActivity.helper, and sends the request. On success
 * it re-enables the button, runs the optional callback and shows a message. On error it re-enables
 * the button and passes the error to the request manager. The toggles never write to the maps
 * themselves.
 */
package app.viewmodel;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

import network.ApiError;

import org.json.JSONObject;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import auth.ApiClient;

public final class WatchStateViewModel extends ViewModel {
	/**
	 * The Companion declares no members.
	 */
	public static final WatchStateViewModel.Companion Companion = new WatchStateViewModel.Companion((DefaultConstructorMarker) null);
	/**
	 * Both maps start out empty rather than null, so the checkNotNull calls in the setters pass
	 * unless null is set from outside.
	 */
	private final MutableLiveData<Map<String, Boolean>> favoriteState = new MutableLiveData<>(MapsKt.emptyMap());
	private final MutableLiveData<Map<String, Boolean>> episodeWatchedState =
			new MutableLiveData<>(MapsKt.emptyMap());

	/**
	 * The id becomes a decimal string, for example 42 becomes "42".
	 */
	private final String favoriteKey(int id) {
		return String.valueOf(id);
	}

	/**
	 * For example, id 42, season 3, episode 7 gives "42-3-7".
	 */
	private final String episodeKey(int id, int season, int episode) {
		return id + "-" + season + "-" + episode;
	}

	/**
	 * Returns null when nothing has been recorded for the id, which is different from an explicit
	 * false.
	 */
	public final Boolean isFavorite(int id) {
		Map<String, Boolean> map = this.favoriteState.getValue();
		return map != null ? map.get(this.favoriteKey(id)) : null;
	}

	public final Boolean isEpisodeWatched(int id, int season, int episode) {
		Map<String, Boolean> map = this.episodeWatchedState.getValue();
		return map != null ? map.get(this.episodeKey(id, season, episode)) : null;
	}

	public final void setFavorite(int id, boolean favorite) {
		Object current = this.favoriteState.getValue();
		Intrinsics.checkNotNull(current);
		// A fresh map is published on each update. The previous map instance is left unchanged.
		Map updated = MapsKt.toMutableMap((Map) current);
		updated.put(this.favoriteKey(id), favorite);
		this.favoriteState.setValue(updated);
	}

	public final void setEpisodeWatched(int id, int season, int episode, boolean watched) {
		Object current = this.episodeWatchedState.getValue();
		Intrinsics.checkNotNull(current);
		Map updated = MapsKt.toMutableMap((Map) current);
		updated.put(this.episodeKey(id, season, episode), watched);
		this.episodeWatchedState.setValue(updated);
	}

	/** Disables the button while a request is running and enables it again afterwards. */
	private final void setButtonLoading(MaterialButton button, boolean loading) {
		button.setEnabled(!loading);
	}

	public final void toggleFavorite(
			MaterialButton button,
			int id,
			boolean isFavoriteNow,
			Function0<Unit> onSuccess
	) {
		try {
			Intrinsics.checkNotNullParameter(button, "button");
			this.setButtonLoading(button, true);
			MainActivity.ActivityHelper activityHelper = MainActivity.helper;
			// The request parameters start from the session JSON and get the request fields added
			// to them.
			JSONObject params = activityHelper.getAuthManager().getSessionJson();
			params.put("id", id);
			// The same flag chooses the success message: true shows the added-to-favorites text,
			// false the removed text.
			params.put("isFavorite", isFavoriteNow);
			// Adapts a Kotlin one-argument function. The Object overload casts to JSONObject and
			// returns Unit.
			final class FavoriteSuccess extends Lambda implements Function1 {
				FavoriteSuccess() {
					super(1);
				}

				public final void invoke(JSONObject it) {
					Intrinsics.checkNotNullParameter(it, "it");
					// The button is re-enabled before the callback runs, so it is enabled again
					// even if the callback throws.
					WatchStateViewModel.this.setButtonLoading(button, false);
					Function0<Unit> callback = onSuccess;
					if (callback != null) {
						callback.invoke();
					}

					MainActivity.helper
							.showMessage(isFavoriteNow ? R.string.added_to_favorites : R.string.removed_from_favorites);
				}

				@Override
				public Object invoke(Object value) {
					this.invoke((JSONObject) value);
					return Unit.INSTANCE;
				}
			}
			final class FavoriteError extends Lambda implements Function2 {
				FavoriteError() {
					super(2);
				}

				/**
				 * The response argument is ignored; only the error is passed on.
				 */
				public final void invoke(ApiError error, JSONObject response) {
					Intrinsics.checkNotNullParameter(error, "error");
					WatchStateViewModel.this.setButtonLoading(button, false);
					MainActivity.helper.getRequestManager().handleError(error);
				}

				@Override
				public Object invoke(Object first, Object second) {
					this.invoke((ApiError) first, (JSONObject) second);
					return Unit.INSTANCE;
				}
			}
			// The button stays disabled until one of the two callbacks runs.
			activityHelper.getRequestManager().request(
					Request.Method.POST,
					"v1/lostfilm.toggleFavorite",
					params,
					new FavoriteSuccess(),
					new FavoriteError(),
					null
			);
		} catch (Throwable thrown) {
			// sneakyThrow always throws on its own; this throw statement only satisfies the
			// compiler.
			throw sneakyThrow(thrown);
		}
	}

	public final void toggleEpisodeWatched(
			MaterialButton button,
			int id,
			int season,
			int episode,
			boolean isViewed,
			Function0<Unit> onSuccess
	) {
		try {
			Intrinsics.checkNotNullParameter(button, "button");
			this.setButtonLoading(button, true);
			MainActivity.ActivityHelper activityHelper = MainActivity.helper;
			JSONObject params = activityHelper.getAuthManager().getSessionJson();
			params.put("id", id);
			params.put("season", season);
			params.put("episode", episode);
			// Sends four fields on top of the session data.
			params.put("isViewed", isViewed);
			final class WatchedSuccess extends Lambda implements Function1 {
				WatchedSuccess() {
					super(1);
				}

				public final void invoke(JSONObject it) {
					Intrinsics.checkNotNullParameter(it, "it");
					WatchStateViewModel.this.setButtonLoading(button, false);
					Function0<Unit> callback = onSuccess;
					if (callback != null) {
						callback.invoke();
					}

					// Episode 999 stands for the whole season.
					boolean isSeason = episode == 999;
					// Chooses one of four messages. For example, isViewed true with episode 999
					// shows the season-marked-as-viewed text, and isViewed false with episode 5
					// shows the episode-marked-as-not-viewed text.
					MainActivity.helper
							.showMessage(isViewed
									? (isSeason ? R.string.season_marked_as_viewed : R.string.episode_marked_as_viewed)
									: (isSeason ? R.string.season_marked_as_not_viewed : R.string.episode_marked_as_not_viewed)
							);
				}

				@Override
				public Object invoke(Object value) {
					this.invoke((JSONObject) value);
					return Unit.INSTANCE;
				}
			}
			final class WatchedError extends Lambda implements Function2 {
				WatchedError() {
					super(2);
				}

				public final void invoke(ApiError error, JSONObject response) {
					Intrinsics.checkNotNullParameter(error, "error");
					WatchStateViewModel.this.setButtonLoading(button, false);
					MainActivity.helper.getRequestManager().handleError(error);
				}

				@Override
				public Object invoke(Object first, Object second) {
					this.invoke((ApiError) first, (JSONObject) second);
					return Unit.INSTANCE;
				}
			}
			activityHelper.getRequestManager().request(
					Request.Method.POST,
					"v1/lostfilm.toggleEpisodeWatched",
					params,
					new WatchedSuccess(),
					new WatchedError(),
					null
			);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Checked gives a primary icon tint and the colorPrimary12 background. Unchecked gives the
	 * medium-emphasis tint and a transparent background. A null button fails the parameter check.
	 */
	public final void applyCheckedStyle(MaterialButton button, boolean isChecked) {
		Intrinsics.checkNotNullParameter(button, "button");
		Context context;
		int colorRes;
		if (isChecked) {
			button.setIconTintResource(R.color.colorPrimary);
			context = button.getContext();
			colorRes = R.color.colorPrimary12;
		} else {
			button.setIconTintResource(R.color.material_on_surface_emphasis_medium);
			context = button.getContext();
			colorRes = android.R.color.transparent;
		}

		int color = ContextCompat.getColor(context, colorRes);
		button.setBackgroundColor(color);
	}

	/**
	 * Gives the same styling as applyCheckedStyle, but a null button is allowed and leaves nothing
	 * to change.
	 */
	public final void applyCheckedTint(MaterialButton button, boolean isChecked) {
		if (isChecked) {
			if (button != null) {
				button.setIconTintResource(R.color.colorPrimary);
			}

			if (button == null) {
				return;
			}

			int color = ContextCompat.getColor(button.getContext(), R.color.colorPrimary12);
			button.setBackgroundColor(color);
		} else {
			if (button != null) {
				button.setIconTintResource(R.color.material_on_surface_emphasis_medium);
			}

			if (button == null) {
				return;
			}

			int color = ContextCompat.getColor(button.getContext(), android.R.color.transparent);
			button.setBackgroundColor(color);
		}
	}

	// Rethrows checked exceptions, such as JSON errors, unchanged.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is rethrown as is. The
		// RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Delegates to the private constructor; the marker argument is not used.
		 */
		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}
}
