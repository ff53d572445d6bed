/*
 * Runs the sign-in form. Text fields write into an activity-scoped view model, and its LiveData
 * values are written back into the fields, so input survives view recreation. Submitting posts the
 * email and password, plus the code when a captcha is pending. A returned session goes to the auth
 * manager; otherwise any captcha in the reply is stored and shown. The view model's inProgress
 * flag disables every input while a request runs, and the submit button also stays off while any
 * field is invalid.
 */
package dev.pelberio.lostfilm.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.auth.AuthFormViewModel
import app.binding.SignInFragmentBinding
import com.android.volley.Request
import util.BitmapInverter
import app.util.InsetType
import app.util.StatusBarHelper
import util.decodeBase64Bitmap
import util.getInset
import util.hideKeyboard
import util.isDarkMode
import util.runDelayed
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import org.json.JSONObject

class AuthSignInFragment : Fragment() {
    private val viewModel: AuthFormViewModel by activityViewModels()
    /**
     * The code only counts once a server message exists. With a valid email and password and an
     * empty message, an invalid code does not block submitting.
     */
    private val isSubmitBlocked: Boolean
        get() = viewModel.getEmailInvalid() || viewModel.getPasswordInvalid() || (viewModel.getServerMessage() != "" && viewModel.getCodeInvalid())
    private var binding: SignInFragmentBinding? = null
    // The server message is the session id, then "PHPSESSID;", then the captcha image.
    private fun getSessionId(): String? { val s = viewModel.getServerMessage()?.split("PHPSESSID;")?.get(0); return if (s == null || s == "") null else s }
    private fun requestCaptcha() {
        // inProgress is set while the captcha loads: while true, the observer keeps every input and
        // the submit button disabled.
        binding?.root?.context.hideKeyboard(); viewModel.setInProgress(true)
        val body = JSONObject(); val sid = getSessionId(); sid?.let { body.put("phpsessid", it) }
        MainActivity.helper.requestManager.cancel("v1/lostfilm.getNewCaptcha")
        MainActivity.helper.requestManager.request(Request.Method.GET, "v1/lostfilm.getNewCaptcha", body,
            { response ->
                val captcha = if (response.isNull("captcha")) null else response.optString("captcha")
                // A null or empty captcha leaves the stored message unchanged, and the view is
                // still redrawn from it. A new captcha clears the code, focuses the field and,
                // with hasError false, blanks the field error.
                val hasCaptcha = captcha != null && captcha != ""
                if (hasCaptcha) viewModel.setServerMessage(captcha!!)
                updateCaptchaVisibility(hasCaptcha, false)
            },
            { error, _ -> MainActivity.helper.requestManager.handleError(error) },
            { viewModel.setInProgress(false) })
    }
    private fun signIn() {
        // The button can be disabled already, but this check also covers stale clicks.
        if (isSubmitBlocked) return
        binding?.root?.context.hideKeyboard(); viewModel.setInProgress(true)
        val body = JSONObject(); body.put("email", viewModel.email.value); body.put("password", viewModel.password.value)
        // The code is sent under the same condition that makes isSubmitBlocked check it.
        if (viewModel.getServerMessage() != "") body.put("code", viewModel.code.value)
        val sid = getSessionId(); sid?.let { body.put("phpsessid", it) }
        MainActivity.helper.requestManager.request(Request.Method.POST, "v1/lostfilm.login", body,
            { response ->
                val session = if (response.isNull("session")) null else response.optString("session")
                if (session != null && session != "") {
                    // inProgress is not cleared on this branch, so the dimmed form stays disabled
                    // during the hand-off. The view model is reset 2000 ms later, not at once.
                    binding?.content?.alpha = 0.38f; MainActivity.helper.authManager.signIn(session, R.id.nav_signin); runDelayed(2000) { viewModel.reset() }
                } else {
                    val captcha = if (response.isNull("captcha")) null else response.optString("captcha")
                    val hasCaptcha = captcha != null && captcha != ""
                    if (hasCaptcha) viewModel.setServerMessage(captcha!!)
                    // hasError keeps its default of true here. When a new captcha arrives, the
                    // code is cleared but any field error is kept.
                    updateCaptchaVisibility(hasCaptcha)
                    viewModel.setInProgress(false)
                }
            },
            { error, response ->
                val captcha = if (response == null || response.isNull("captcha")) null else response.optString("captcha")
                val hasCaptcha = captcha != null && captcha != ""
                if (hasCaptcha) viewModel.setServerMessage(captcha!!)
                updateCaptchaVisibility(hasCaptcha, false)
                MainActivity.helper.requestManager.handleError(error); viewModel.setInProgress(false)
            })
    }
    /**
     * The submit button needs both the enabled flag and valid fields. The other controls follow
     * the flag alone.
     */
    private fun setInputsEnabled(isEnabled: Boolean) { binding?.emailField?.isEnabled = isEnabled; binding?.passwordField?.isEnabled = isEnabled; binding?.captchaField?.isEnabled = isEnabled; binding?.captchaImage?.isEnabled = isEnabled; binding?.forgotPasswordButton?.isEnabled = isEnabled; binding?.termsOfUse?.isEnabled = isEnabled; binding?.createAccountButton?.isEnabled = isEnabled; binding?.nextButton?.isEnabled = isEnabled && !isSubmitBlocked }
    /**
     * A null inProgress value counts as busy and leaves the button disabled.
     */
    private fun updateSubmitButton() { binding?.nextButton?.isEnabled = !isSubmitBlocked && viewModel.inProgress.value == false }
    private fun showCaptcha(captchaBase64: String?, isNew: Boolean) {
        // An empty string, a failed decode and any thrown exception all hide the captcha view
        // rather than showing a broken image.
        if (captchaBase64 == null || captchaBase64 == "") { binding?.captchaView?.visibility = View.GONE; return }
        try {
            val bitmap = decodeBase64Bitmap(captchaBase64)
            if (bitmap == null) { binding?.captchaView?.visibility = View.GONE; return }
            // In dark mode the image is inverted before it is shown.
            binding?.captchaImage?.setImageBitmap(if (isDarkMode(binding?.root?.context)) BitmapInverter.invert(bitmap) else bitmap)
            binding?.captchaImage?.invalidate(); binding?.captchaView?.visibility = View.VISIBLE
            if (isNew) binding?.captchaField?.requestFocus()
        } catch (_: Exception) { binding?.captchaView?.visibility = View.GONE }
    }
    private fun updateCaptchaVisibility(isNew: Boolean = false, hasError: Boolean = true) {
        val message = viewModel.getServerMessage() as String; val hasMessage = message != ""
        binding?.captchaView?.visibility = if (hasMessage) View.VISIBLE else View.GONE
        // Everything after the first marker is the image. For example, "abcPHPSESSID;img" splits
        // into ["abc", "img"] and shows "img". A message with no marker leaves nothing after
        // drop(1), so showCaptcha hides the view.
        if (hasMessage) { showCaptcha(message.split("PHPSESSID;").drop(1).joinToString(), isNew); if (isNew) { viewModel.setCode(binding?.root?.context, binding?.captchaField, ""); if (!hasError) binding?.captchaField?.error = "" } }
        updateSubmitButton()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SignInFragmentBinding.inflate(inflater, container, false); return binding!!.root
    }
    /**
     * inProgress is cleared before the binding is released, so a recreated view starts enabled.
     * Late callbacks reach a null binding, and their binding?. calls do nothing.
     */
    override fun onDestroyView() { viewModel.setInProgress(false); super.onDestroyView(); binding = null }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.helper.setNavigationVisible(false)
        // The top padding comes from the status bar height, not from the insets. The insets are
        // returned unconsumed for other listeners.
        binding?.content?.let { content -> ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets -> val top = StatusBarHelper.getStatusBarHeight(view.context); val bottom = insets.getInset(InsetType.BOTTOM); content.setPadding(content.paddingLeft, top, content.paddingRight, bottom); insets } }
        // setText runs only on a real difference. Otherwise it would fire the watcher, which
        // writes the same value back into the view model and notifies this observer again.
        viewModel.email.observe(viewLifecycleOwner) { if (binding?.emailField?.editText?.text.toString() != it) binding?.emailField?.editText?.setText(it) }
        viewModel.password.observe(viewLifecycleOwner) { if (binding?.passwordField?.editText?.text.toString() != it) binding?.passwordField?.editText?.setText(it) }
        viewModel.code.observe(viewLifecycleOwner) { if (binding?.captchaField?.editText?.text.toString() != it) binding?.captchaField?.editText?.setText(it) }
        // A null value would throw when negated here. The initial state is set from onViewCreated
        // below.
        viewModel.inProgress.observe(viewLifecycleOwner) { setInputsEnabled(!it) }
        binding?.emailField?.editText?.addTextChangedListener(object : TextWatcher { override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}; override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { viewModel.setEmail(view.context, binding?.emailField, s.toString()); updateSubmitButton() }; override fun afterTextChanged(s: Editable?) {} })
        binding?.passwordField?.editText?.addTextChangedListener(object : TextWatcher { override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}; override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { viewModel.setPassword(view.context, binding?.passwordField, s.toString()); updateSubmitButton() }; override fun afterTextChanged(s: Editable?) {} })
        binding?.captchaField?.editText?.addTextChangedListener(object : TextWatcher { override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}; override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { viewModel.setCode(view.context, binding?.captchaField, s.toString()); updateSubmitButton() }; override fun afterTextChanged(s: Editable?) {} })
        binding?.captchaImage?.setOnClickListener { requestCaptcha() }
        // Restored non-empty values are validated again, so their errors show again on the new
        // view.
        if (!viewModel.isEmailEmpty()) viewModel.validateEmail(view.context, binding?.emailField)
        if (!viewModel.isPasswordEmpty()) viewModel.validatePassword(view.context, binding?.passwordField)
        // The code is only validated while a captcha is pending.
        if (viewModel.getServerMessage() != "" && viewModel.hasCode()) viewModel.validateCode(view.context, binding?.captchaField)
        // With no arguments, a restored captcha is drawn without clearing the code or moving
        // focus.
        updateCaptchaVisibility()
        // A null inProgress counts as busy here, as it does in updateSubmitButton.
        setInputsEnabled(viewModel.inProgress.value == false)
        binding?.forgotPasswordButton?.setOnClickListener { MainActivity.helper.navigate(R.id.action_nav_signin_to_nav_forgot_password) }
        binding?.termsOfUse?.setOnClickListener { MainActivity.helper.navigate(R.id.action_nav_signin_to_nav_terms_of_use) }
        binding?.createAccountButton?.setOnClickListener { MainActivity.helper.navigate(R.id.action_nav_signin_to_nav_signup) }
        // signIn checks isSubmitBlocked again before sending anything.
        binding?.nextButton?.setOnClickListener { signIn() }
    }
}
