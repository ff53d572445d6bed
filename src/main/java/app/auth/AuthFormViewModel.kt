package app.auth

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.l0_2
import androidx.lifecycle.x_2
import com.google.android.material.textfield.TextInputLayout
import dev.pelberio.lostfilm.R

/**
 * Each setter stores the value and re-validates only when the value changed, so setting the same
 * text again shows no new error.
 */
class AuthFormViewModel : l0_2() {
    // Model fields
    val nickname = x_2("")
    val email = x_2("")
    val password = x_2("")
    val passwordRepeat = x_2("")
    val code = x_2("")

    // Error state (the flags are true while a field shows an error)
    private val nicknameValid = x_2(true)
    private val emailValid = x_2(true)
    private val passwordValid = x_2(true)
    private val passwordRepeatValid = x_2(true)
    private val codeValid = x_2(true)
    private val nicknameError = x_2("")
    private val emailError = x_2("")
    private val serverMessage = x_2("")

    // Terms accepted
    val termsAccepted = x_2(false)

    private val token = x_2("")

    val login = x_2("")
    val captcha = x_2("")

    companion object {
        private const val MIN_NICKNAME_LENGTH = 4
        private const val MIN_PASSWORD_LENGTH = 6
    }

    fun isNicknameEmpty(): Boolean {
        // Empty text counts as missing. The validators check emptiness before format or length, so
        // an empty field gets "required" rather than "incorrect".
        return TextUtils.isEmpty(nickname.e().toString())
    }

    fun isEmailEmpty(): Boolean {
        return TextUtils.isEmpty(email.e().toString())
    }

    fun isPasswordEmpty(): Boolean {
        return TextUtils.isEmpty(password.e().toString())
    }

    fun isPasswordRepeatEmpty(): Boolean {
        return TextUtils.isEmpty(passwordRepeat.e().toString())
    }

    private fun isNicknameLongEnough(): Boolean {
        val nickname = nickname.e().toString()
        // For example, "abc" has 3 characters and fails; "abcd" passes.
        return nickname.length >= MIN_NICKNAME_LENGTH
    }

    private fun isEmailValid(): Boolean {
        val email = email.e().toString()
        // Matching uses Android's Patterns.EMAIL_ADDRESS, which must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPasswordLongEnough(): Boolean {
        val password = password.e().toString()
        return password.length >= MIN_PASSWORD_LENGTH
    }

    private fun isPasswordMatching(): Boolean {
        val password = password.e().toString()
        val passwordRepeat = passwordRepeat.e().toString()
        // An empty password never matches, even when the repeat field is also empty.
        return !TextUtils.isEmpty(password) && password == passwordRepeat
    }

    fun hasCode(): Boolean {
        return !TextUtils.isEmpty(code.e().toString())
    }

    // Updaters
    fun setLogin(value: String) {
        if (login.e() != value) {
            login.l(value)
        }
    }

    fun setCaptcha(value: String) {
        if (captcha.e() != value) {
            captcha.l(value)
        }
    }

    /**
     * The layout's error changes only together with the stored value. Passing the same message
     * twice leaves the layout alone.
     */
    fun setEmailError(layout: TextInputLayout?, value: String) {
        if (emailError.e() != value) {
            emailError.l(value)
            layout?.error = value
        }
    }

    fun setNicknameError(layout: TextInputLayout?, value: String) {
        if (nicknameError.e() != value) {
            nicknameError.l(value)
            layout?.error = value
        }
    }

    fun setTermsAccepted(value: Boolean) {
        if (termsAccepted.e() != value) {
            termsAccepted.l(value)
        }
    }

    fun setEmail(context: Context?, layout: TextInputLayout?, value: String) {
        if (email.e() != value) {
            email.l(value)
            validateEmail(context, layout)
        }
    }

    fun setNickname(context: Context?, layout: TextInputLayout?, value: String) {
        if (nickname.e() != value) {
            nickname.l(value)
            validateNickname(context, layout)
        }
    }

    fun setPassword(context: Context?, layout: TextInputLayout?, value: String) {
        if (password.e() != value) {
            password.l(value)
            validatePassword(context, layout)
        }
    }

    fun setPasswordRepeat(context: Context?, layout: TextInputLayout?, value: String) {
        if (passwordRepeat.e() != value) {
            passwordRepeat.l(value)
            validatePasswordRepeat(context, layout)
        }
    }

    fun setToken(value: String) {
        if (token.e() != value) {
            token.l(value)
        }
    }

    fun setServerMessage(value: String) {
        if (serverMessage.e() != value) {
            serverMessage.l(value)
        }
    }

    fun setCode(context: Context?, layout: TextInputLayout?, value: String) {
        if (code.e() != value) {
            code.l(value)
            validateCode(context, layout)
        }
    }

    // Validators
    fun validateEmail(context: Context?, layout: TextInputLayout?) {
        // This clears any error stored through setEmailError. The messages below go only to the
        // layout, so hasEmailError reports only errors passed to setEmailError.
        setEmailError(layout, "")
        when {
            isEmailEmpty() -> {
                layout?.error = context?.getString(R.string.field_is_required)
            }

            !isEmailValid() -> {
                layout?.error = context?.getString(R.string.field_email_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        // With a null layout, layout?.error is null, so the flag becomes false whatever the field
        // holds.
        emailValid.l(layout?.error != null)
    }

    fun validateNickname(context: Context?, layout: TextInputLayout?) {
        setNicknameError(layout, "")
        when {
            isNicknameEmpty() -> {
                layout?.error = context?.getString(R.string.field_is_required)
            }

            !isNicknameLongEnough() -> {
                layout?.error = context?.getString(R.string.field_nickname_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        nicknameValid.l(layout?.error != null)
    }

    fun validatePassword(context: Context?, layout: TextInputLayout?) {
        when {
            isPasswordEmpty() -> {
                layout?.error = context?.getString(R.string.field_is_required)
            }

            !isPasswordLongEnough() -> {
                layout?.error = context?.getString(R.string.field_password_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        passwordValid.l(layout?.error != null)
    }

    fun validatePasswordRepeat(context: Context?, layout: TextInputLayout?) {
        when {
            isPasswordRepeatEmpty() -> {
                layout?.error = context?.getString(R.string.field_is_required)
            }

            // Runs only when the repeat field is filled. If the password is empty, this branch is
            // taken and shows the mismatch message.
            !isPasswordMatching() -> {
                layout?.error = context?.getString(R.string.field_password_repeat_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        passwordRepeatValid.l(layout?.error != null)
    }

    fun validateCode(context: Context?, layout: TextInputLayout?) {
        when {
            !hasCode() -> {
                layout?.error = context?.getString(R.string.field_code_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        codeValid.l(layout?.error != null)
    }

    fun hasEmailError(): Boolean {
        return emailError.e() != ""
    }

    fun hasNicknameError(): Boolean {
        return nicknameError.e() != ""
    }

    /**
     * Token, login and captcha are not cleared here.
     */
    fun reset() {
        nickname.l("")
        email.l("")
        password.l("")
        passwordRepeat.l("")
        code.l("")
        nicknameValid.l(true)
        emailValid.l(true)
        passwordValid.l(true)
        passwordRepeatValid.l(true)
        codeValid.l(true)
        nicknameError.l("")
        emailError.l("")
        serverMessage.l("")
        termsAccepted.l(false)
    }

    // Getters
    fun getNicknameValid(): Boolean {
        return nicknameValid.e() as Boolean
    }

    fun getEmailValid(): Boolean {
        return emailValid.e() as Boolean
    }

    fun getPasswordValid(): Boolean {
        return passwordValid.e() as Boolean
    }

    fun getPasswordRepeatValid(): Boolean {
        return passwordRepeatValid.e() as Boolean
    }

    fun getCodeValid(): Boolean {
        return codeValid.e() as Boolean
    }

    fun getToken(): String {
        return token.e()!!
    }

    fun getServerMessage(): String? {
        return serverMessage.e()
    }
}
