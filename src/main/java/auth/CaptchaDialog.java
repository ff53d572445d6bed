/*
 * Shows a full-screen dialog that holds a WebView running an inline reCAPTCHA page. The page is
 * built from a template with its site key, theme and language filled in. The page's script reports
 * results through a CaptchaBridge registered as CaptchaWebView. The bridge's callbacks close the
 * dialog, then pass the token or error on after 300 ms through VerifyTask or ErrorTask. Closing
 * the dialog by cancel reports through onVerify instead of onError.
 */
package auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import dev.pelberio.lostfilm.MainActivity;
import dev.pelberio.lostfilm.R;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import app.util.DarkModeKt;
import app.util.RunDelayedKt;

@SuppressLint("SetJavaScriptEnabled")
public final class CaptchaDialog {
    /**
     * Read by the callbacks to close the dialog. It is set before the page loads, so it is never
     * null when the page reports back.
     */
    private Dialog dialog;
    private WebView webView;

    /**
     * url is only the base URL the inline page is loaded against; the null check reports it as
     * baseUrl. MainActivity.helper must hold an activity, or checkNotNull throws before
     * anything is shown.
     */
    public CaptchaDialog(String url, String siteKey, Function1<? super String, Unit> onVerify, Function1<? super String, Unit> onError) {
        Intrinsics.checkNotNullParameter(url, "baseUrl");
        Intrinsics.checkNotNullParameter(siteKey, "siteKey");
        Intrinsics.checkNotNullParameter(onVerify, "onVerify");
        Intrinsics.checkNotNullParameter(onError, "onError");
        MainActivity.ActivityHelper activityHelper = MainActivity.helper;
        Activity mainActivity = activityHelper.getActivity();
        Intrinsics.checkNotNull(mainActivity);
        webView = new WebView(mainActivity);
        Context activity = activityHelper.getActivity();
        // The theme follows the system dark mode, giving "dark" or "light" for the widget.
        boolean isDarkMode = DarkModeKt.isDarkMode(activity != null ? activity.getApplicationContext() : null);
        String theme = isDarkMode ? "dark" : "light";
        // The language is fixed; "#lang#" appears twice in the template, in the html tag and in
        // the script URL's hl parameter, and both get "ru".
        Map<String, String> placeholders = MapsKt.mapOf(TuplesKt.to("siteKey", siteKey), TuplesKt.to("theme", theme), TuplesKt.to("lang", "ru"));
        // The script polls every second until grecaptcha.render exists, then renders into
        // span#g-recaptcha. Every 100 ms it looks for the challenge iframe, marks its parent
        // "root" so the ::after box is drawn, and hides the first div of the grandparent when its
        // computed z-index equals the value checked. The site key goes through decodeURIComponent,
        // so a URL-encoded key still works.
        String html = "<!DOCTYPE html>\n<html lang=\"#lang#\">\n\t<head>\n\t\t<meta charset=\"UTF-8\">\n\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />\n\t\t<title></title>\n\t\t<script src=\"https://www.google.com/recaptcha/api.js?hl=#lang#\" async defer></script>\n\n\t\t<script>\n\t\t\tlet readyInterval\n\t\t\tlet widget\n\n\t\t\tconst onError = error => CaptchaWebView.postMessage(JSON.stringify({error}))\n\t\t\tconst onVerify = captcha => CaptchaWebView.postMessage(JSON.stringify({captcha}))\n\n\t\t\tconst isReady = () => {\n\t\t\t\treturn (\n\t\t\t\t\ttypeof window === 'object' &&\n\t\t\t\t\t!!window.grecaptcha &&\n\t\t\t\t\t!!window.grecaptcha.render\n\t\t\t\t)\n\t\t\t}\n\n\t\t\tconst removeCaptchaOverlay = () => {\n\t\t\t\tsetInterval(() => {\n\t\t\t\t\tconst iframes = document.getElementsByTagName('iframe');\n\t\t\t\t\tconst frame = Array.prototype.find.call(iframes, e => e.src.includes('google.com/recaptcha/api2/bframe'));\n\n\t\t\t\t\tif (!frame) {\n\t\t\t\t\t\treturn\n\t\t\t\t\t}\n\n\t\t\t\t\tconst root = frame.parentNode\n\n\t\t\t\t\tif (!root) {\n\t\t\t\t\t\treturn\n\t\t\t\t\t}\n\n\t\t\t\t\tif (!root.classList.contains('root')) {\n\t\t\t\t\t\troot.classList.add('root')\n\t\t\t\t\t}\n\n\t\t\t\t\tconst recaptcha = root.parentNode\n\n\t\t\t\t\tif (!recaptcha) {\n\t\t\t\t\t\treturn\n\t\t\t\t\t}\n\n\t\t\t\t\tconst overlay = recaptcha.querySelector('div')\n\n\t\t\t\t\tif (!overlay || (overlay.classList && overlay.classList.contains('hidden-overlay'))) {\n\t\t\t\t\t\treturn\n\t\t\t\t\t}\n\n\t\t\t\t\tconst {zIndex} = document.defaultView.getComputedStyle(overlay, null)\n\n\t\t\t\t\tif (Number(zIndex) !== 2000000000) {\n\t\t\t\t\t\treturn\n\t\t\t\t\t}\n\n\t\t\t\t\toverlay.style.display = 'none'\n\t\t\t\t\toverlay.classList.add('hidden-overlay')\n\t\t\t\t}, 100)\n\t\t\t}\n\n\t\t\tconst renderRecaptcha = () => {\n\t\t\t\twidget = grecaptcha.render('g-recaptcha', {\n\t\t\t\t\tsitekey: decodeURIComponent('#siteKey#'),\n\t\t\t\t\tsize: 'normal',\n\t\t\t\t\ttheme: '#theme#',\n\t\t\t\t\tcallback: onVerify,\n\t\t\t\t\t'error-callback': onError,\n\t\t\t\t})\n\n\t\t\t\tremoveCaptchaOverlay()\n\t\t\t}\n\n\t\t\tconst updateReadyState = () => {\n\t\t\t\tif (isReady()) {\n\t\t\t\t\tclearInterval(readyInterval)\n\t\t\t\t\trenderRecaptcha()\n\t\t\t\t}\n\t\t\t}\n\n\t\t\tif (isReady()) {\n\t\t\t\trenderRecaptcha()\n\t\t\t} else {\n\t\t\t\treadyInterval = setInterval(updateReadyState, 1000)\n\t\t\t}\n\t\t</script>\n\n\t\t<style>\n\t\t\t*,\n\t\t\t*::before,\n\t\t\t*::after {\n\t\t\t\tbox-sizing: border-box;\n\t\t\t\tuser-select: none;\n\t\t\t}\n\n\t\t\thtml,\n\t\t\tbody {\n\t\t\t\theight: 100%;\n\t\t\t\twidth: 100%;\n\t\t\t\tdisplay: flex;\n\t\t\t\tjustify-content: center;\n\t\t\t\talign-items: center;\n\t\t\t}\n\n\t\t\tbody {\n\t\t\t\tbackground-color: rgba(0, 0, 0, 0.65);\n\t\t\t}\n\n\t\t\t.root::after {\n\t\t\t\tcontent: '';\n\t\t\t\tposition: absolute;\n\t\t\t\tleft: 54px;\n\t\t\t\tbottom: 0;\n\t\t\t\theight: 54px;\n\t\t\t\twidth: 110px;\n\t\t\t\tbackground-color: #fff;\n\t\t\t\tz-index: 2000000001;\n\t\t\t}\n\t\t</style>\n\t</head>\n\t<body>\n\t\t<div class=\"container\">\n\t\t\t<span id=\"g-recaptcha\"></span>\n\t\t</div>\n\t</body>\n</html>";
        // Substitute the #key# placeholders of the page template
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Kotlin's Regex.replace replaces every match, and IGNORE_CASE means "#THEME#" would
            // match too. The values act as replacement strings, in which '$' and '\' keep their
            // regex meaning.
            html = new Regex('#' + entry.getKey() + '#', SetsKt.setOf(new RegexOption[]{RegexOption.MULTILINE, RegexOption.IGNORE_CASE, RegexOption.UNIX_LINES})).replace(html, entry.getValue());
        }
        final class VerifyCallback extends Lambda<Unit> implements Function1<String, Unit> {
            VerifyCallback() {
                super(1);
            }

            /**
             * Dismissing first also destroys the WebView through the dismiss listener. Added to
             * the bridge's 1300 ms delay, onVerify runs about 1600 ms after the widget's callback.
             */
            public final void handle(String captcha) {
                Intrinsics.checkNotNullParameter(captcha, "captcha");
                CaptchaDialog.this.dialog.dismiss();
                RunDelayedKt.runDelayed(300L, new VerifyTask(onVerify, captcha));
            }

            @Override
            public Unit invoke(String captcha) {
                handle(captcha);
                return Unit.INSTANCE;
            }
        }
        final class ErrorCallback extends Lambda<Unit> implements Function1<String, Unit> {
            ErrorCallback() {
                super(1);
            }

            /**
             * Unlike the verify path there is no null check, because the bridge can pass a null
             * message from an exception.
             */
            public final void handle(String error) {
                CaptchaDialog.this.dialog.dismiss();
                RunDelayedKt.runDelayed(300L, new ErrorTask(onError, error));
            }

            @Override
            public Unit invoke(String error) {
                handle(error);
                return Unit.INSTANCE;
            }
        }
        CaptchaBridge captchaBridge = new CaptchaBridge(new VerifyCallback(), new ErrorCallback());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // Both the page script and the bridge need JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // A transparent background lets the page's dimmed body show.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // This name must match the global the page script calls (CaptchaWebView.postMessage);
        // renaming one side breaks delivery.
        webView.addJavascriptInterface(captchaBridge, "CaptchaWebView");
        Activity hostActivity = activityHelper.getActivity();
        Intrinsics.checkNotNull(hostActivity);
        Dialog dialog = new Dialog(hostActivity, R.style.AppTheme_CaptchaDialogTheme);
        this.dialog = dialog;
        dialog.setContentView(webView);
        // After cancel the dialog is also dismissed, so the WebView is destroyed on this path too.
        dialog.setOnCancelListener(di -> notifyCancelled(onVerify, di));
        // Every way out (solved, failed, cancelled) dismisses the dialog; its page goes with it.
        dialog.setOnDismissListener(di -> webView.destroy());
        // The attributes are copied from the window before showing, set to fill the screen, and
        // applied to the window once it is shown.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window != null ? window.getAttributes() : null);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        Window shownWindow = dialog.getWindow();
        Intrinsics.checkNotNull(shownWindow);
        shownWindow.setAttributes(layoutParams);
        // The inline HTML is loaded with url as its base, so the page runs with that URL as its
        // origin.
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
    }

    // Cancelling the dialog reports an empty captcha
    private static final void notifyCancelled(Function1<? super String, Unit> onVerify, DialogInterface di) {
        Intrinsics.checkNotNullParameter(onVerify, "$onVerify");
        // Callers of onVerify must treat an empty string as "no token".
        onVerify.invoke("");
    }
}
