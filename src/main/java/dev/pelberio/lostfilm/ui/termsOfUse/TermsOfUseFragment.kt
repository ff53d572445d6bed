/*
 * Shows the terms-of-use preference screen with a back button on its toolbar row, an entry that
 * opens the rules and an entry that starts an email. Tapping the rules entry asks MainActivity for
 * a bottom sheet that GETs "v1/lostfilm.getRules"; on success each element of the JSON "items"
 * array becomes a subtitle or text row appended to the sheet's content, and the sheet is marked
 * loaded 100 ms later. The back button is bound by retrying until the toolbar row is laid out.
 */
package dev.pelberio.lostfilm.ui.termsOfUse

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.android.volley.Request
import ui.bottomsheet.BottomSheetFragment
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R
import org.json.JSONObject
import app.util.StatusBarHelper
import util.runDelayed

class TermsOfUseFragment : PreferenceFragmentCompat() {
    /**
     * Set in onViewCreated; the row builders must not run before then.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Sheet from the latest rules tap, read by populateRules and the load callbacks; null until
     * the first tap.
     */
    private var bottomSheet: BottomSheetFragment? = null

    /**
     * Inflated against the sheet's content for layout params but not attached; populateRules adds
     * it. Needs bottomSheet to be non-null.
     */
    private fun createRuleTextRow(text: String): View {
        val view = inflater.inflate(R.layout.lf_rules_text, bottomSheet!!.content, false)
        view.findViewById<TextView>(R.id.bottomSheetText).text = text
        return view
    }

    private fun createRuleSubtitleRow(text: String): View {
        val view = inflater.inflate(R.layout.lf_rules_subtitle, bottomSheet!!.content, false)
        view.findViewById<TextView>(R.id.bottomSheetSubtitle).text = text
        return view
    }

    private fun populateRules(json: JSONObject) {
        // Drops the response when the sheet was never created or is no longer added, for example
        // after being closed before the reply came back.
        if (bottomSheet == null || !bottomSheet!!.isAdded) return

        // A missing, null or non-array "items" counts as a load error. Each element must hold
        // string "type" and "text" or getString throws JSONException; "subtitle" gives a subtitle
        // row and any other type a text row, so
        // [{"type":"subtitle","text":"A"},{"type":"p","text":"B"}] adds a subtitle then a text
        // row.
        val items = if (json.isNull("items")) null else json.optJSONArray("items")
        if (items == null) {
            bottomSheet!!.onLoadError()
            return
        }
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val type = item.getString("type")
            val text = item.getString("text")
            val view = if (type == "subtitle") createRuleSubtitleRow(text) else createRuleTextRow(text)
            bottomSheet!!.content.addView(view)
        }
    }

    private fun bindBackButton(view: View) {
        view.findViewById<Button>(R.id.backButton)?.setOnClickListener { onBackClicked(it) }
    }

    private fun bindToolbar() {
        val pref = findPreference<Preference>("toolbar")
        // Same retry as the settings screen: every 100 ms, while the screen's view exists, until
        // the toolbar row is laid out.
        val prefView = pref?.let { listView.findViewHolderForAdapterPosition(it.order)?.itemView }
        if (prefView != null) {
            bindBackButton(prefView)
        } else {
            // The toolbar row may not be laid out yet; try again shortly.
            runDelayed(100) { if (view != null) bindToolbar() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken from the view's context so rows inflate with the same theme as the screen.
        inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        listView.apply {
            setPadding(
                paddingLeft,
                StatusBarHelper.getStatusBarHeight(view.context),
                paddingRight,
                paddingBottom
            )
        }

        bindToolbar()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.terms_of_use, rootKey)

        val lostfilmRules = findPreference<Preference>("lostfilm_rules")
        val email = findPreference<Preference>("terms_3")

        lostfilmRules?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onRulesClicked(it)
                return@OnPreferenceClickListener true
            }
        }

        email?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onEmailClicked(it)
                return@OnPreferenceClickListener true
            }
        }
    }

    private fun onRulesClicked(it: Preference) {
        bottomSheet = MainActivity.showBottomSheet(
            R.string.lostfilm_rules,
            Request.Method.GET,
            "v1/lostfilm.getRules",
            { response ->
                populateRules(response!!)
                // Rows are appended before the sheet is told it has loaded; a null response throws
                // at the !! instead.
                runDelayed(100) { bottomSheet?.onLoaded() }
            },
            {
                bottomSheet?.onLoadError()
            }
        )
    }

    private fun onEmailClicked(it: Preference) {
        // Opens a mailto address with subject and body taken from resources; any exception from
        // startActivity, such as no app handling mailto, is swallowed, so the tap does nothing.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mailto:${resources.getString(R.string.qs_email)}")
            intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.qs_email_subject))
            intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.qs_email_text))
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    private fun onBackClicked(it: View) {
        // Returns to the previous destination on MainActivity's navigation stack.
        MainActivity.navController.popBackStack()
    }
}
