/*
 * Robolectric tests that drive MainActivity's sign-in, sign-up, recovery, password change and
 * e-mail confirmation screens against StubServerRule, whose in-memory data is both seeded before a
 * test and read back afterwards. Each test calls start(), optionally with a VIEW intent for a
 * mailed link, then types into TextInputLayout fields and clicks views by id. It then polls with
 * Wait.until or waitFor until the static navController reaches the expected destination.
 * Assertions check what the stub recorded, such as sessions, captchas, mails, users and push
 * subscriptions, plus default shared preferences and WorkManager. start() must run before any
 * helper that touches activity, because controller is lateinit.
 */
package auth

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import app.auth.AuthFormViewModel
import app.util.Md5HexKt
import com.google.android.material.textfield.TextInputLayout
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testing.StubServerRule
import testing.Wait
import java.time.Duration

/** Sign in, sign up, password recovery and change, e-mail confirmation and sign out, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    /**
     * JUnit builds a new test class instance for every test method, so each test gets its own rule
     * and stub server data.
     */
    @get:Rule val stub = StubServerRule()
    /**
     * A getter, so every read fetches the application's default preferences, where sign-in stores
     * the "session" token.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * Set only by start(). Reading activity before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun start(link: String? = null) {
        // With no link the intent is null, and buildActivity launches MainActivity with its
        // default intent, as the launcher would.
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        // setup() takes the activity through create, start, resume and visible, so views exist
        // when start() returns.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }
    /**
     * The also block runs only after Wait.until returns. It then drains the main looper so
     * fragment transactions and view updates of the new screen are applied before the caller looks
     * up its views.
     */
    private fun waitFor(screen: Int) = Wait.until { MainActivity.navController.currentDestination?.id == screen }.also { shadowOf(Looper.getMainLooper()).idle() }
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun field(id: Int) = view<TextInputLayout>(id)
    /**
     * The non-null assertion throws if the layout has no EditText. setText fires the field's text
     * watchers, so validation errors that need no server call are already set when this returns,
     * which fieldChecks relies on.
     */
    private fun type(id: Int, text: String) = field(id).editText!!.setText(text)
    private fun click(id: Int) = view<View>(id).performClick()
    private fun string(id: Int, vararg args: Any) = activity.getString(id, *args)
    /**
     * Depth-first flattening that keeps only leaf views: a ViewGroup adds its children, never
     * itself, and an empty ViewGroup adds nothing.
     */
    private fun views(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
    /**
     * True only when some leaf TextView's whole text equals text exactly. Buttons count as well,
     * because they are TextViews.
     */
    private fun shown(text: String) = views(activity.window.decorView).any { (it as? TextView)?.text?.toString() == text }
    /**
     * Seeds the server's link table under token with a kind and a user id, so a deep link ending
     * in that token can resolve. An existing token is overwritten.
     */
    private fun link(token: String, kind: String, user: Int) { stub.server.data.links[token] = JSONObject().put("kind", kind).put("user", user) }

    @Test fun signInSavesSessionAndOpensFeed() {
        start()
        type(R.id.signInFieldEmail, "tester@example.com")
        type(R.id.signInFieldPassword, "secret1")
        click(R.id.signInNext)
        waitFor(R.id.nav_oblevex)
        // A missing key yields "", which is not a session on the server, so the next assertion
        // then fails.
        val session = prefs.getString("session", "")!!
        // The saved token must map to user id 1 on the server.
        assertEquals(1, stub.server.data.sessions[session])
        // The profile load and the push subscription for user 1 finish after navigation, so both
        // are polled rather than asserted at once.
        Wait.until { MainActivity.authManager.profile?.username == "tester" && stub.server.data.pushSubscriptions.containsValue(1) }
        // The unique work name is "lf_" followed by md5PaddedHex of the session token, the same
        // naming that EpisodeCheckTest reads.
        Wait.until { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("lf_" + Md5HexKt.md5PaddedHex(session)).get().isNotEmpty() }
    }

    /**
     * The night qualifier selects dark mode, and native graphics gives bitmaps real pixels, so the
     * inverted captcha can be compared pixel by pixel.
     */
    @Test @Config(qualifiers = "night") @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun refusedLoginShowsErrorAndCaptchaWhoseCodeIsSent() {
        start()
        type(R.id.signInFieldEmail, "tester@example.com")
        type(R.id.signInFieldPassword, "wrong12")
        click(R.id.signInNext)
        // A refused password makes the captcha area visible, which is the signal that the server's
        // answer has arrived.
        Wait.until { view<View>(R.id.signInCaptchaView).visibility == View.VISIBLE }
        // the server's message is on screen, inside the window
        val message = views(activity.window.decorView).single { (it as? TextView)?.text == "Неверный e-mail или пароль" }
        // at[1] is the message's top edge in window coordinates. The assertion needs a non-zero
        // height and the whole height inside the decor view.
        val at = IntArray(2).also { message.getLocationInWindow(it) }
        assertTrue(message.height > 0 && at[1] >= 0 && at[1] + message.height <= activity.window.decorView.height)
        // a tap asks for a new image under the same PHPSESSID
        val sid = stub.server.data.captchas.keys.single()
        click(R.id.signInCaptchaImage)
        // Checked right after the click, before the looper runs: the form is disabled while the
        // new image loads, and Wait.until then waits for it to be enabled again.
        assertFalse(field(R.id.signInFieldEmail).isEnabled)
        Wait.until { field(R.id.signInFieldEmail).isEnabled }
        // the image is shown inverted in dark mode
        val captcha = ViewModelProvider(activity)[AuthFormViewModel::class.java].getServerMessage()!!.substringAfter("PHPSESSID;")
        val image = Base64.decode(captcha, 0).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val shownImage = (view<ImageView>(R.id.signInCaptchaImage).drawable as BitmapDrawable).bitmap
        // XOR with 0xFFFFFF flips the three colour bytes and keeps alpha. For example, opaque
        // white 0xFFFFFFFF becomes 0xFF000000. Only pixel (0, 0) is compared.
        assertEquals(image.getPixel(0, 0) xor 0xFFFFFF, shownImage.getPixel(0, 0))
        // The code the server stored for the same sid, which is still valid because the refresh
        // kept the same PHPSESSID.
        type(R.id.signInFieldCaptcha, stub.server.data.captchas[sid]!!)
        type(R.id.signInFieldPassword, "secret1")
        click(R.id.signInNext)
        waitFor(R.id.nav_oblevex)
    }

    @Test fun signUpWithCaptchaTokenShowsSuccessWhoseButtonSignsIn() {
        start()
        click(R.id.signInCreateAccount)
        waitFor(R.id.nav_signup)
        type(R.id.signUpFieldNickname, "newbie")
        type(R.id.signUpFieldEmail, "newbie@example.com")
        type(R.id.signUpFieldPassword, "secret2")
        type(R.id.signUpFieldPasswordRepeat, "secret2")
        // Moves the main looper's clock 1300 ms forward so the debounced nickname and e-mail
        // checks run and can enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)) // past the live checks' debounce
        Wait.until { view<View>(R.id.signUpNext).isEnabled }
        click(R.id.signUpNext)
        // the reCAPTCHA page can't load here: its bridge gets the token in the page's place
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        (shadowOf(page).getJavascriptInterface("CaptchaWebView") as CaptchaBridge).postMessage("""{"captcha":"token"}""")
        waitFor(R.id.nav_signup_success)
        // The confirmation text is the string resource formatted with the entered e-mail.
        assertTrue(shown(string(R.string.confirm_account_desc, "newbie@example.com")))
        // single also asserts that exactly one mail was sent.
        assertTrue(stub.server.data.mails.single().contains("newbie@example.com"))
        click(R.id.signUpSuccessNext)
        waitFor(R.id.nav_oblevex)
    }

    @Test fun forgotPasswordSendsMailAndLeadsBackToSignIn() {
        start()
        click(R.id.signInForgotPassword)
        waitFor(R.id.nav_forgot_password)
        type(R.id.forgotPasswordFieldEmail, "tester@example.com")
        click(R.id.forgotPasswordSend)
        waitFor(R.id.nav_forgot_password_email_sent)
        assertTrue(shown(string(R.string.password_recovery_email_sent, "tester@example.com")))
        // The link is the mail text after the first ": ".
        val link = stub.server.data.mails.single().substringAfter(": ")
        // The same trailing segment as the recovery link that changePasswordFromLinkThenSignIn
        // opens.
        assertTrue(link.endsWith("/2"))
        // the mailed link is one the system hands to the app
        val target = activity.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)
        assertEquals(MainActivity::class.java.name, target?.activityInfo?.name)
        click(R.id.forgotPasswordEmailSentNext)
        waitFor(R.id.nav_signin)
    }

    @Test fun changePasswordFromLinkThenSignIn() {
        // Token abc123 is seeded as a recovery link for user 1, so opening the URL below can find
        // it.
        link("abc123", "recover", 1)
        start("https://www.example.org/mr/request/abc123/2")
        waitFor(R.id.nav_change_password)
        // The password fields stay disabled until the link's check with the server finishes.
        Wait.until { field(R.id.changePasswordFieldPassword).isEnabled }
        type(R.id.changePasswordFieldPassword, "newpass1")
        type(R.id.changePasswordFieldPasswordRepeat, "newpass2")
        // a rebuilt screen checks the repeat field again, as a repeat
        controller.recreate()
        assertEquals(string(R.string.field_password_repeat_incorrect), field(R.id.changePasswordFieldPasswordRepeat).error)
        type(R.id.changePasswordFieldPasswordRepeat, "newpass1")
        click(R.id.changePasswordNext)
        waitFor(R.id.nav_change_password_success)
        // The server now holds the new password for user 1.
        assertEquals("newpass1", stub.server.data.user(1).getString("password"))
        click(R.id.changePasswordSuccessNext)
        waitFor(R.id.nav_oblevex)
    }

    @Test fun emailConfirmationLinkShowsMessage() {
        // User 2 starts unconfirmed, so the final assertion shows that the link flipped the flag.
        stub.server.data.user(2).put("confirmed", false)
        link("def456", "confirm", 2)
        start("https://www.example.org/mr/request/def456/1")
        Wait.until { shown(string(R.string.email_confirmed_message)) }
        assertTrue(stub.server.data.user(2).getBoolean("confirmed"))
    }

    /**
     * Local checks run on every text change without the server. "tester" is not an e-mail and ""
     * is required. The 5-character "12345" is refused, while the 7-character passwords in the
     * other tests pass.
     */
    @Test fun fieldChecks() {
        start()
        type(R.id.signInFieldEmail, "tester")
        assertEquals(string(R.string.field_email_incorrect), field(R.id.signInFieldEmail).error)
        type(R.id.signInFieldEmail, "")
        assertEquals(string(R.string.field_is_required), field(R.id.signInFieldEmail).error)
        type(R.id.signInFieldPassword, "12345")
        assertEquals(string(R.string.field_password_incorrect), field(R.id.signInFieldPassword).error)
        // Next stays disabled while any field holds an error.
        assertFalse(view<View>(R.id.signInNext).isEnabled)
        click(R.id.signInCreateAccount)
        waitFor(R.id.nav_signup)
        type(R.id.signUpFieldNickname, "abc")
        assertEquals(string(R.string.field_nickname_incorrect), field(R.id.signUpFieldNickname).error)
        // a taken nickname: the debounced check shows the server's text
        type(R.id.signUpFieldNickname, "tester")
        Wait.until { field(R.id.signUpFieldNickname).error == "Этот ник уже занят" }
        type(R.id.signUpFieldPassword, "secret1")
        type(R.id.signUpFieldPasswordRepeat, "secret2")
        assertEquals(string(R.string.field_password_repeat_incorrect), field(R.id.signUpFieldPasswordRepeat).error)
        assertFalse(view<View>(R.id.signUpNext).isEnabled)
    }
}
