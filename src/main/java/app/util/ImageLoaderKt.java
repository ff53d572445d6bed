/*
 * Loads an image by path as a Bitmap, first from the page cache held by MainActivity.helper and
 * otherwise from the server, and reports null to the callback when it cannot. A cache hit is
 * decoded at once. A miss sends a GET with the path. The response handler stores the returned
 * image text in the cache before decoding it, so a later call for the same path is served locally.
 * The callback runs either synchronously or later from the request handlers.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import auth.ApiClient;

import cache.Cache;
import cache.CacheKt;

import com.android.volley.Request;
import dev.pelberio.lostfilm.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.PageCacheEntry;

import network.ApiError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import result.LookupResult;

public final class ImageLoaderKt {
    public static final void loadImage(@Nullable final Context context, @Nullable final String pathname, @NotNull final Function1<? super Bitmap, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The path is both the cache key and the request parameter, so with either argument null
        // there is nothing to look up.
        if (context == null || pathname == null) {
            callback.invoke(null);
            return;
        }
        MainActivity.ActivityHelper helper = MainActivity.helper;
        // With no cache, the result could not be stored, and no network request is made either.
        if (helper.getCache() == null) {
            callback.invoke(null);
            return;
        }
        try {
            Cache<PageCacheEntry> imageCache = helper.getCache();
            Intrinsics.checkNotNull(imageCache);
            // The pathname itself is the cache key.
            LookupResult cached = CacheKt.get(imageCache, pathname);
            if (cached instanceof LookupResult.Found) {
                // Only the image text is cached, so decodeBase64Bitmap runs again on every hit.
                callback.invoke(Base64BitmapKt.decodeBase64Bitmap(((PageCacheEntry) ((LookupResult.Found) cached).getValue()).getImage()));
            } else if (cached instanceof LookupResult.Missing) {
                ApiClient requestManager = new ApiClient(context);
                JSONObject data = new JSONObject();
                // put can throw JSONException, which the catch below turns into a null result.
                data.put("pathname", pathname);

                // Caches the fetched image and hands the decoded bitmap to the callback.
                final class ImageResponseHandler extends Lambda implements Function1 {
                    ImageResponseHandler() {
                        super(1);
                    }

                    public final void invoke(@NotNull JSONObject it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        String image;
                        // isNull is true both for a missing key and for a JSON null, so either
                        // case gives a null bitmap and leaves the cache unchanged.
                        if (it.isNull("image")) {
                            image = null;
                        } else {
                            image = it.optString("image");
                        }
                        if (image == null) {
                            callback.invoke(null);
                            return;
                        }
                        // The cache is read again as it is when the response arrives, not taken
                        // from the earlier lookup.
                        Cache<PageCacheEntry> responseCache = MainActivity.helper.getCache();
                        Intrinsics.checkNotNull(responseCache);
                        CacheKt.put(responseCache, pathname, new PageCacheEntry(image));
                        callback.invoke(Base64BitmapKt.decodeBase64Bitmap(image));
                    }

                    @Override
                    public Object invoke(Object obj) {
                        invoke((JSONObject) obj);
                        return Unit.INSTANCE;
                    }
                }

                // Ignores the error kind and any response body; every request failure gives the
                // callback null.
                final class ImageErrorHandler extends Lambda implements Function2 {
                    ImageErrorHandler() {
                        super(2);
                    }

                    public final void invoke(@NotNull ApiError errorCode, @Nullable JSONObject response) {
                        Intrinsics.checkNotNullParameter(errorCode, "<anonymous parameter 0>");
                        callback.invoke(null);
                    }

                    @Override
                    public Object invoke(Object obj, Object obj2) {
                        invoke((ApiError) obj, (JSONObject) obj2);
                        return Unit.INSTANCE;
                    }
                }

                // The last argument is left null, so no completion action is attached.
                requestManager.request(Request.Method.GET, "v1/lostfilm.getImage", data, new ImageResponseHandler(), new ImageErrorHandler(), null);
            }
        } catch (Exception e) {
            // Exceptions thrown during lookup, decoding or request setup become a null result
            // instead of propagating to the caller.
            callback.invoke(null);
        }
    }
}
