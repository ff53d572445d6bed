/*
 * Holds the values of a form with nickname, email, password, repeated password and code fields as
 * LiveData, and checks each field as it changes. Each field setter stores a new value only when it
 * differs, then runs that field's validator. The validator writes a message or null into the given
 * TextInputLayout and records a per-field invalid flag, which the getters read back. Error
 * strings, a server message, a token and a progress flag are set from outside. reset clears the
 * form state but keeps token, login and captcha.
 */
package app.auth

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.textfield.TextInputLayout
import dev.pelberio.lostfilm.R

class AuthFormViewModel : ViewModel() {
    // Model fields
    val nickname = MutableLiveData("")
    val email = MutableLiveData("")
    val password = MutableLiveData("")
    val passwordRepeat = MutableLiveData("")
    val code = MutableLiveData("")

    // Error state (the flags are true while a field shows an error)
    private val nicknameInvalid = MutableLiveData(true)
    private val emailInvalid = MutableLiveData(true)
    private val passwordInvalid = MutableLiveData(true)
    private val passwordRepeatInvalid = MutableLiveData(true)
    private val codeInvalid = MutableLiveData(true)
    /**
     * Set only through setEmailError/setNicknameError and kept apart from the invalid flags;
     * hasEmailError and hasNicknameError test them against the empty string.
     */
    private val nicknameError = MutableLiveData("")
    private val emailError = MutableLiveData("")
    private val serverMessage = MutableLiveData("")

    // True while a request of the form is running
    val inProgress = MutableLiveData(false)

    private val token = MutableLiveData("")

    val login = MutableLiveData("")
    val captcha = MutableLiveData("")

    companion object {
        // A nickname needs at least 4 characters and a password at least 6: "abc" fails the
        // nickname check and "abcd" passes.
        private const val MIN_NICKNAME_LENGTH = 4
        private const val MIN_PASSWORD_LENGTH = 6
    }

    fun isNicknameEmpty(): Boolean {
        return TextUtils.isEmpty(nickname.value.toString())
    }

    fun isEmailEmpty(): Boolean {
        return TextUtils.isEmpty(email.value.toString())
    }

    fun isPasswordEmpty(): Boolean {
        return TextUtils.isEmpty(password.value.toString())
    }

    fun isPasswordRepeatEmpty(): Boolean {
        return TextUtils.isEmpty(passwordRepeat.value.toString())
    }

    private fun isNicknameLongEnough(): Boolean {
        val nickname = nickname.value.toString()
        return nickname.length >= MIN_NICKNAME_LENGTH
    }

    private fun isEmailValid(): Boolean {
        val email = email.value.toString()
        // matches() needs the whole text to fit the platform email pattern, not only a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isPasswordLongEnough(): Boolean {
        val password = password.value.toString()
        return password.length >= MIN_PASSWORD_LENGTH
    }

    private fun isPasswordMatching(): Boolean {
        val password = password.value.toString()
        val passwordRepeat = passwordRepeat.value.toString()
        // An empty password never matches, even an empty repeat. "abc123" with "abc123" passes,
        // and "abc123" with "abc124" fails.
        return !TextUtils.isEmpty(password) && password == passwordRepeat
    }

    fun hasCode(): Boolean {
        return !TextUtils.isEmpty(code.value.toString())
    }

    // Updaters
    fun setLogin(value: String) {
        // Writing only on change keeps observers from being told about an unchanged value. Like
        // every setter here, this must run on the main thread, because it uses LiveData.setValue.
        if (login.value != value) {
            login.value = value
        }
    }

    fun setCaptcha(value: String) {
        if (captcha.value != value) {
            captcha.value = value
        }
    }

    fun setEmailError(layout: TextInputLayout?, value: String) {
        // The stored message and the layout's error change together, and only when the message
        // differs. An unchanged message leaves the layout as it is.
        if (emailError.value != value) {
            emailError.value = value
            layout?.error = value
        }
    }

    fun setNicknameError(layout: TextInputLayout?, value: String) {
        if (nicknameError.value != value) {
            nicknameError.value = value
            layout?.error = value
        }
    }

    fun setInProgress(value: Boolean) {
        if (inProgress.value != value) {
            inProgress.value = value
        }
    }

    fun setEmail(context: Context?, layout: TextInputLayout?, value: String) {
        // Validation runs only when the text changes, so setting the same text again keeps the
        // current error and flag.
        if (email.value != value) {
            email.value = value
            validateEmail(context, layout)
        }
    }

    fun setNickname(context: Context?, layout: TextInputLayout?, value: String) {
        if (nickname.value != value) {
            nickname.value = value
            validateNickname(context, layout)
        }
    }

    fun setPassword(context: Context?, layout: TextInputLayout?, value: String) {
        if (password.value != value) {
            password.value = value
            validatePassword(context, layout)
        }
    }

    fun setPasswordRepeat(context: Context?, layout: TextInputLayout?, value: String) {
        if (passwordRepeat.value != value) {
            passwordRepeat.value = value
            validatePasswordRepeat(context, layout)
        }
    }

    fun setToken(value: String) {
        if (token.value != value) {
            token.value = value
        }
    }

    fun setServerMessage(value: String) {
        if (serverMessage.value != value) {
            serverMessage.value = value
        }
    }

    fun setCode(context: Context?, layout: TextInputLayout?, value: String) {
        if (code.value != value) {
            code.value = value
            validateCode(context, layout)
        }
    }

    // Validators
    fun validateEmail(context: Context?, layout: TextInputLayout?) {
        // Clears any stored email message first. The when below always overwrites the layout
        // error, so only the reset of the stored string lasts.
        setEmailError(layout, "")
        when {
            // Branch order matters: an empty field shows the required message, not the format
            // message.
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
        // The flag follows the layout's final error: a message from either failing branch makes it
        // true, and the else branch makes it false.
        emailInvalid.value = layout?.error != null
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
        nicknameInvalid.value = layout?.error != null
    }

    /**
     * Only the password field is checked here. The repeat field's flag keeps its old value until
     * validatePasswordRepeat runs, so a changed password is not compared against the repeat.
     */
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
        passwordInvalid.value = layout?.error != null
    }

    fun validatePasswordRepeat(context: Context?, layout: TextInputLayout?) {
        when {
            isPasswordRepeatEmpty() -> {
                layout?.error = context?.getString(R.string.field_is_required)
            }

            !isPasswordMatching() -> {
                layout?.error = context?.getString(R.string.field_password_repeat_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        passwordRepeatInvalid.value = layout?.error != null
    }

    fun validateCode(context: Context?, layout: TextInputLayout?) {
        when {
            // Any non-empty code is accepted; no length or format is checked.
            !hasCode() -> {
                layout?.error = context?.getString(R.string.field_code_incorrect)
            }

            else -> {
                layout?.error = null
            }
        }
        codeInvalid.value = layout?.error != null
    }

    fun hasEmailError(): Boolean {
        return emailError.value != ""
    }

    fun hasNicknameError(): Boolean {
        return nicknameError.value != ""
    }

    fun reset() {
        // Fields, messages and progress return to their starting values, with every flag true
        // again. token, login and captcha keep theirs.
        nickname.value = ""
        email.value = ""
        password.value = ""
        passwordRepeat.value = ""
        code.value = ""
        nicknameInvalid.value = true
        emailInvalid.value = true
        passwordInvalid.value = true
        passwordRepeatInvalid.value = true
        codeInvalid.value = true
        nicknameError.value = ""
        emailError.value = ""
        serverMessage.value = ""
        inProgress.value = false
    }

    // Getters
    fun getNicknameInvalid(): Boolean {
        // The flag is private, and every write in this class stores a Boolean, so the cast
        // receives a Boolean.
        return nicknameInvalid.value as Boolean
    }

    fun getEmailInvalid(): Boolean {
        return emailInvalid.value as Boolean
    }

    fun getPasswordInvalid(): Boolean {
        return passwordInvalid.value as Boolean
    }

    fun getPasswordRepeatInvalid(): Boolean {
        return passwordRepeatInvalid.value as Boolean
    }

    fun getCodeInvalid(): Boolean {
        return codeInvalid.value as Boolean
    }

    fun getToken(): String {
        // token starts as "" and setToken takes a non-null String, so this returns "" until a
        // token is set.
        return token.value!!
    }

    fun getServerMessage(): String? {
        return serverMessage.value
    }
}
