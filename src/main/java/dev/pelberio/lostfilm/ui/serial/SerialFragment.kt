/*
 * Shows one serial's details page, chosen by the "alias" argument, plus two bottom sheets: a
 * filter picker and an episode guide. onViewCreated asks SerialViewModel for the details and
 * observes its LiveData, filling the header and the bind* rows whenever details for this alias
 * arrive. The guide sheet loads the episode list unless it is cached, then populateGuide builds a
 * season view for each entry whose episode is 999, and each season view adds its own episode rows
 * with watched and download buttons. Watched and favorite state come from WatchStateViewModel
 * first, with the JSON flags as fallback. updateWatchedState keeps season and episode buttons in
 * step by finding rows through tags of the form "season-episode".
 */
package dev.pelberio.lostfilm.ui.serial

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import app.binding.SerialFragmentBinding
import com.android.volley.Request
import ui.bottomsheet.BottomSheetFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.MainBroadcastReceiver
import dev.pelberio.lostfilm.R
import app.dialog.MaterialAlertDialogBuilder
import org.json.JSONArray
import org.json.JSONObject
import serials.SerialViewModel
import app.util.InsetType
import app.util.StatusBarHelper
import util.expand
import util.formatDate
import util.getInset
import util.loadImage
import util.runDelayed
import app.viewmodel.WatchStateViewModel

/**
 * Expects an "alias" string in its arguments. The methods read it again from the arguments each
 * time rather than keeping it in a field.
 */
class SerialFragment : Fragment() {
    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView. Delayed and async callbacks reach views
     * through ?., so they do nothing once the view is gone.
     */
    private var binding: SerialFragmentBinding? = null
    /**
     * Assigned in onViewCreated. createTagButton, createSeasonView and createEpisodeView use it,
     * and would throw UninitializedPropertyAccessException if they ran before then.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * activityViewModels scopes both view models to the activity, so their state is shared with
     * the activity's other fragments and outlives this fragment's view.
     */
    private val watchStateViewModel: WatchStateViewModel by activityViewModels()
    private val serialViewModel: SerialViewModel by activityViewModels()

    /**
     * Each holds the sheet returned by the most recent showBottomSheet call. Builder methods
     * dereference them with !!, so they only run while the matching sheet has been shown.
     */
    private var categorySheet: BottomSheetFragment? = null
    private var guideSheet: BottomSheetFragment? = null

    /**
     * Looks only at direct children, not deeper descendants, and returns the first match. For
     * guide content holding season wrappers tagged "1-999" and "2-999", asking for "2-999" returns
     * the second wrapper.
     */
    private fun findChildByTag(viewGroup: ViewGroup, tagValue: String): View? {
        for (i in 0 until viewGroup.childCount) {
            val child: View? = viewGroup.getChildAt(i)
            // Children with no tag are skipped. A tag that is not a String never equals tagValue.
            child?.tag ?: continue
            if (child.tag == tagValue) return child
        }

        return null
    }

    private fun populateGuide() {
        // Returns quietly when the guide sheet was never created or is no longer attached, for
        // example if it was closed before the response arrived.
        val guideBottomSheet = guideSheet ?: return
        if (!guideBottomSheet.isAdded) return
        val alias = arguments?.getString("alias")
        val episodes = serialViewModel.episodes.value?.get(alias)

        // A missing or empty episode list closes the sheet and shows an informational dialog
        // instead of an empty guide.
        if (episodes == null || episodes.length() == 0) {
            guideBottomSheet.dismiss()

            MaterialAlertDialogBuilder(requireContext())
                .setMessage(resources.getString(R.string.guide_empty))
                .setPositiveButton(resources.getString(R.string.dismiss)) { _, _ -> }
                .show()

            return
        }

        // Only entries whose episode is 999 become season views here; createSeasonView adds the
        // other entries of that season itself. i is the index in the whole array, and
        // createSeasonView hides its divider only when that index is 0.
        for (i in 0 until episodes.length()) {
            val item = episodes.getJSONObject(i)
            if (item.getInt("episode") == 999) guideBottomSheet.content.addView(createSeasonView(item, i))
        }
    }

    private fun populateFilters() {
        // Same guard as populateGuide: nothing happens unless the category sheet exists and is
        // attached.
        val categoryBottomSheet = categorySheet ?: return
        if (!categoryBottomSheet.isAdded) return

        val alias = arguments?.getString("alias")
        val details = serialViewModel.details.value?.get(alias)
        // The empty defaults apply only when details is null. If details exists but lacks one of
        // these keys, getJSONArray throws JSONException.
        val channels = details?.getJSONArray("channels") ?: JSONArray()
        val genres = details?.getJSONArray("genres") ?: JSONArray()
        val types = details?.getJSONArray("types") ?: JSONArray()
        val hasChannels = channels.length() > 0
        val hasGenres = genres.length() > 0
        val hasTypes = types.length() > 0

        // With no details, or all three lists empty, the sheet is closed with nothing added.
        if (details == null || (!hasChannels && !hasGenres && !hasTypes)) {
            categoryBottomSheet.dismiss()

            return
        }

        val viewGroup = categoryBottomSheet.content

        // Buttons are added in a fixed order: channels, then genres, then types. Types use the
        // filter key "categories", which createTagButton maps to the by-type label.
        for (i in 0 until channels.length()) {
            val channel = channels.getJSONObject(i)
            viewGroup.addView(createTagButton("channels", channel.getString("label"), channel.getInt("value")))
        }

        for (i in 0 until genres.length()) {
            val genre = genres.getJSONObject(i)
            viewGroup.addView(createTagButton("genres", genre.getString("label"), genre.getInt("value")))
        }

        for (i in 0 until types.length()) {
            val type = types.getJSONObject(i)
            viewGroup.addView(createTagButton("categories", type.getString("label"), type.getInt("value")))
        }
    }

    private fun reloadSerial() {
        // The refresh callback clears the pull-to-refresh spinner after a 200 ms delay. binding?.
        // makes this a no-op if the view has been destroyed in the meantime.
        serialViewModel.refresh { runDelayed(200) { binding?.swipeRefreshLayout?.isRefreshing = false } }
    }

    private fun showCategoryPicker() {
        // disableSkeleton is true and no request is given, so onSuccess fills the sheet from the
        // cached details. onLoaded is signalled 100 ms after the buttons are added.
        categorySheet = MainActivity.helper.showBottomSheet(
            R.string.select_category,
            onSuccess = {
                populateFilters()
                runDelayed(100) { categorySheet?.onLoaded() }
            },
            disableSkeleton = true
        )
    }

    private fun showGuideSheet() {
        // The alias is required here. Without it the guide is never opened.
        val alias = requireArguments().getString("alias") ?: return
        val episodes = serialViewModel.episodes.value?.get(alias)
        // With episodes already cached, no request type or params are passed and the skeleton is
        // skipped. The response is only read when nothing was cached, which is what makes the !!
        // below reachable only in that case.
        val params = if (episodes == null) {
            // JSONObject.put returns the object it was called on, so params is the session JSON
            // itself with "alias" set.
            MainActivity.helper.authManager.sessionJson.put("alias", alias)
        } else {
            null
        }
        // A null method means no request is made when episodes are already cached.
        val type = if (episodes == null) Request.Method.GET else null
        guideSheet = MainActivity.helper.showBottomSheet(
            R.string.serial_guide,
            type,
            "v1/lostfilm.getSerialGuide",
            onSuccess = { response ->
                if (episodes == null) {
                    serialViewModel.storeEpisodes(alias, response!!.getJSONArray("items"))
                }

                populateGuide()
                runDelayed(100) { guideSheet?.onLoaded() }
            },
            onError = {
                guideSheet?.onLoadError()
            },
            parameters = params,
            disableSkeleton = episodes != null
        )
    }

    private fun toggleSeasonEpisodes(guideSeason: LinearLayout) {
        // The sheet's content must sit directly inside a NestedScrollView, or this cast throws.
        val scrollView = guideSheet!!.content.parent as NestedScrollView
        val guideToggle = guideSeason.findViewById<ImageView>(R.id.guideToggle)
        val guideEpisodes = guideSeason.findViewById<LinearLayout>(R.id.guideEpisodes)
        val toggleIcon = TransitionInflater.from(guideSeason.context)
            .inflateTransition(R.transition.arrow_toggle_icon)

        // The arrow's rotation is the only record of the expanded state. 180 means open, matching
        // the initial values that createSeasonView sets.
        val expanded = guideToggle.rotationX == 180f

        // The transition must begin before the rotation changes so that the flip is animated.
        TransitionManager.beginDelayedTransition(guideSeason, toggleIcon)
        guideToggle.rotationX = if (expanded) 0f else 180f

        // When opening, the sheet scrolls down by 180 pixels after 200 ms so the revealed rows
        // come into view.
        if (!expanded) runDelayed(200) { scrollView.smoothScrollBy(0, 180) }

        guideEpisodes.expand()
    }

    /**
     * Builds "channel, channel (country)". Channels A and B with country "US" give "A, B (US)". No
     * channels with "US" gives "US", and neither gives an empty row that is hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun bindChannels(channels: JSONArray, country: String?) {
        val hasChannels = channels.length() > 0
        val hasCountry = country.isNullOrEmpty().not()

        val channelAndCountryText = binding?.channelAndCountryText

        channelAndCountryText?.text = ""

        // The text is rebuilt by reading the TextView's current text back on each pass, so it must
        // be cleared first, as it is above.
        if (hasChannels) {
            for (i in 0 until channels.length()) {
                val channelName = channels.getJSONObject(i).getString("label")
                // optJSONObject returns null past the last index, so no comma follows the final
                // channel.
                val hasNext = channels.optJSONObject(i + 1) != null

                channelAndCountryText?.text =
                    "${channelAndCountryText?.text}$channelName${if (hasNext) ", " else ""}"
            }

            channelAndCountryText?.text =
                "${channelAndCountryText?.text}${if (hasCountry) " ($country)" else ""}"
        } else {
            channelAndCountryText?.text = if (hasCountry) country else ""
        }

        updateVisibility(binding?.channelAndCountry, binding?.channelAndCountryText)
    }

    private fun bindRating(ratingImdb: Float?) {
        // A null or non-positive IMDb rating leaves the text empty, which hides the row. For
        // example, 7.5f is shown as "7.5".
        binding?.ratingImdbText?.text = if (ratingImdb != null && ratingImdb > 0) "$ratingImdb" else ""

        updateVisibility(binding?.ratingImdb, binding?.ratingImdbText)
    }

    private fun bindTitles(description: String?, story: String?) {
        // TextView shows null as empty text, so a null description or story hides its row through
        // updateVisibility.
        binding?.descriptionText?.text = description
        binding?.storyText?.text = story

        updateVisibility(binding?.description, binding?.descriptionText)
        updateVisibility(binding?.story, binding?.storyText)
    }

    /**
     * Joins genre labels with ", ". For example, Drama then Comedy gives "Drama, Comedy". An empty
     * array hides the row.
     */
    @SuppressLint("SetTextI18n")
    private fun bindGenres(genres: JSONArray) {
        binding?.genreText?.text = ""

        for (i in 0 until genres.length()) {
            val genreName = genres.getJSONObject(i).getString("label")
            val prefix = if (i > 0) ", " else ""

            binding?.genreText?.text = "${binding?.genreText?.text}$prefix$genreName"
        }

        updateVisibility(binding?.genre, binding?.genreText)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTypes(types: JSONArray) {
        binding?.typeText?.text = ""

        for (i in 0 until types.length()) {
            val typeName = types.getJSONObject(i).getString("label")
            val prefix = if (i > 0) ", " else ""

            binding?.typeText?.text = "${binding?.typeText?.text}$prefix$typeName"
        }

        updateVisibility(binding?.type, binding?.typeText)
    }

    /**
     * Shows the container only when the TextView exists and has non-empty text. Passing the same
     * TextView as both arguments hides or shows that TextView itself.
     */
    private fun updateVisibility(view: View?, value: TextView?) {
        view?.visibility = if (value != null && value.text != "") View.VISIBLE else View.GONE
    }

    /**
     * A locally recorded favorite state wins. The server flag is used only when
     * WatchStateViewModel has no value for this id.
     */
    private fun readFavorite(item: JSONObject): Boolean {
        val serialId = item.getInt("id")
        val isFavorite = item.getBoolean("isFavorite")
        return watchStateViewModel.isFavorite(serialId) ?: isFavorite
    }

    /**
     * Same precedence as readFavorite, for one season and episode pair. Season rows pass their
     * entry, whose episode is 999.
     */
    private fun isEpisodeViewed(serialId: Int, item: JSONObject): Boolean {
        val season = item.getInt("season")
        val episode = item.getInt("episode")
        val isViewed = item.getBoolean("isViewed")
        return watchStateViewModel.isEpisodeWatched(serialId, season, episode)
            ?: isViewed
    }

    /**
     * Used for both season rows and episode rows. If the alias or the serial details are missing,
     * it returns after reading the button and before any state or listener is set, leaving the
     * button as inflated.
     */
    private fun bindDownloadButton(guideSeason: LinearLayout, item: JSONObject) {
        val guideDownloadButton = guideSeason.findViewById<MaterialButton>(R.id.guideDownloadButton)
        val alias = requireArguments().getString("alias") ?: return
        val serial = serialViewModel.details.value?.get(alias) ?: return
        val serialId = serial.getInt("id")
        val season = item.getInt("season")
        val episode = item.getInt("episode")
        val isDownloadable = item.getBoolean("isDownloadable")

        guideDownloadButton.isEnabled = isDownloadable
        // Entries that cannot be downloaded get a faded, disabled look.
        guideDownloadButton.alpha = if (isDownloadable) 1f else .38f

        guideDownloadButton.setOnClickListener {
            // The button stays disabled while the request is in flight. onComplete turns it back
            // on.
            guideDownloadButton.isEnabled = false

            MainActivity.helper.showMessage(R.string.file_is_downloading)

            val params = MainActivity.helper.authManager.sessionJson
            // The quality preference is stored as a string and parsed to an int. A non-numeric
            // value throws NumberFormatException. A null context leaves quality null.
            val downloadQuality = context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getString("download_quality", "0")?.toInt() ?: 0
            }

            // These keys are overwritten on each click. isViewed sends the current merged watched
            // state of this entry.
            params
                .put("id", serialId)
                .put("season", season)
                .put("episode", episode)
                .put("quality", downloadQuality)
                .put("isViewed", isEpisodeViewed(serialId, item))

            MainActivity.helper.requestManager.request(Request.Method.GET,
                "v1/lostfilm.getTorrentFile",
                params,
                onSuccess = { response ->
                    val url = response.getString("url")
                    val isViewed = if (response.isNull("isViewed")) false else response.optBoolean("isViewed")

                    updateWatchedState(isViewed, season, episode)

                    val intent = Intent(context, MainBroadcastReceiver::class.java)

                    intent.action = "dev.example.lostfilm.ACTION_DOWNLOAD"
                    intent.putExtra("url", url)

                    context?.sendBroadcast(intent)
                },
                onError = { error, _ ->
                    MainActivity.helper.requestManager.handleError(error)
                },
                onComplete = {
                    guideDownloadButton.isEnabled = true
                })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createTagButton(filterBy: String, label: String, value: Int): MaterialButton {
        // Inflated against the category sheet's content for layout params only, since attachToRoot
        // is false. populateFilters adds the button itself.
        val tagButton = inflater.inflate(R.layout.serial_tags_button, categorySheet!!.content, false) as MaterialButton
        // Any other filterBy value gives an empty label, so the text starts with a space.
        val filterByLabel = when (filterBy) {
            "categories" -> resources.getString(R.string.serials_by_type)
            "genres" -> resources.getString(R.string.serials_by_genre)
            "channels" -> resources.getString(R.string.serials_by_channel)
            else -> ""
        }

        tagButton.text = "$filterByLabel $label"
        // Opens the serial list filtered by this tag's key and numeric value.
        tagButton.setOnClickListener {
            val args = Bundle()

            args.putString("filterBy", filterBy)
            args.putInt("filterByValue", value)

            MainActivity.helper.navigate(R.id.action_nav_serial_to_nav_serials, args)
        }

        return tagButton
    }

    /**
     * Records a watched change for one episode or a whole season (episode 999), then updates the
     * button styles. The guide sheet must be open and showing this season. Otherwise the cast of
     * the missing "$season-999" wrapper fails.
     */
    private fun updateWatchedState(viewed: Boolean, season: Int, episode: Int) {
        val alias = requireArguments().getString("alias") ?: return
        val serial = serialViewModel.details.value?.get(alias) ?: return
        val episodes = serialViewModel.episodes.value
        val serialId = serial.getInt("id")
        val guideSeasonWrapper = findChildByTag(guideSheet!!.content, "$season-999") as ViewGroup
        val guideSeason = guideSeasonWrapper.findViewById<LinearLayout>(R.id.guideContent)
        val guideEpisodes = guideSeasonWrapper.findViewById<LinearLayout>(R.id.guideEpisodes)
        var watchedState = viewed

        // A season-level change is copied to every episode row in that season. Each row's season
        // and episode come from its tag, so "2-5" means season 2, episode 5.
        if (episode == 999) {
            for (i in 0 until guideEpisodes.childCount) {
                val guideEpisode = guideEpisodes.getChildAt(i) as LinearLayout
                val viewedButtonEpisode = guideEpisode.findViewById<MaterialButton>(R.id.guideViewedButton)
                val episodeAndSeasonTag = guideEpisode.tag.toString().split("-")

                watchStateViewModel.setEpisodeWatched(serialId, episodeAndSeasonTag[0].toInt(), episodeAndSeasonTag[1].toInt(), watchedState)
                watchStateViewModel.applyCheckedStyle(viewedButtonEpisode, watchedState)
            }
        } else {
            // A single-episode change updates that row if it is shown. Its value is recorded
            // above, so the scan below sees it through isEpisodeViewed.
            val guideEpisode = findChildByTag(guideEpisodes, "$season-$episode")

            if (guideEpisode != null) {
                val viewedButtonEpisode = guideEpisode.findViewById<MaterialButton>(R.id.guideViewedButton)
                watchStateViewModel.setEpisodeWatched(serialId, season, episode, watchedState)
                watchStateViewModel.applyCheckedStyle(viewedButtonEpisode, watchedState)
            }

            // After marking an episode watched, the season counts as watched only if every other
            // episode of that season in the cached list is viewed. For example, marking episode 3
            // while episode 1 is unwatched leaves the season unchecked. Unmarking any episode
            // unchecks the season directly.
            if (watchedState) {
                episodes?.get(alias)?.let { list ->
                    for (index in 0 until list.length()) {
                        val item = list.getJSONObject(index)
                        val currentSeason = item.getInt("season")
                        val currentEpisode = item.getInt("episode")

                        if (season == currentSeason) {
                            // A season entry that cannot be downloaded forces the season to
                            // unwatched and ends the scan.
                            if (currentEpisode == 999) {
                                val canDownload = item.getBoolean("isDownloadable")
                                if (!canDownload) {
                                    watchedState = false
                                    break
                                }
                            } else {
                                val isEpisodeViewed = isEpisodeViewed(serialId, item)
                                if (!isEpisodeViewed) {
                                    watchedState = false
                                }
                            }
                        }
                    }
                }
            }
        }

        // The season record is always written under episode 999, whatever kind of change started
        // this call.
        val viewedButtonSeason = guideSeason.findViewById<MaterialButton>(R.id.guideViewedButton)
        watchStateViewModel.setEpisodeWatched(serialId, season, 999, watchedState)
        watchStateViewModel.applyCheckedStyle(viewedButtonSeason, watchedState)
    }

    private fun bindWatchedButton(guide: LinearLayout, item: JSONObject) {
        val buttonView = guide.findViewById<MaterialButton>(R.id.guideViewedButton)
        val alias = requireArguments().getString("alias") ?: return
        val serial = serialViewModel.details.value?.get(alias) ?: return
        val serialId = serial.getInt("id")
        val season = item.getInt("season")
        val episode = item.getInt("episode")
        val isEpisodeViewed = isEpisodeViewed(serialId, item)

        // The initial style uses the merged state at build time.
        watchStateViewModel.applyCheckedStyle(buttonView, isEpisodeViewed)

        buttonView.setOnClickListener {
            // The new state is worked out from the current merged state at click time, not the
            // value captured above, so repeated clicks alternate. Once toggleEpisodeWatched runs
            // its callback, updateWatchedState brings the season and episode buttons into line.
            val viewState = !isEpisodeViewed(serialId, item)
            watchStateViewModel.toggleEpisodeWatched(buttonView, serialId, season, episode, viewState) {
                updateWatchedState(viewState, season, episode)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createEpisodeView(episode: JSONObject, guideEpisodes: LinearLayout): LinearLayout {
        val season = episode.getInt("season")
        val episodePosition = episode.getInt("episode")
        val nameRu = if (episode.isNull("nameRu")) null else episode.optString("nameRu")
        val nameEn = if (episode.isNull("nameEn")) null else episode.optString("nameEn")

        val guideEpisode = inflater.inflate(R.layout.guide_episode, guideEpisodes, false) as LinearLayout
        // findChildByTag looks rows up by this "season-episode" tag, and updateWatchedState splits
        // it on "-".
        guideEpisode.tag = "$season-$episodePosition"

        val seasonLabel = resources.getString(R.string.season)
        val episodeLabel = resources.getString(R.string.episode)
        val guideTitle = guideEpisode.findViewById<TextView>(R.id.guideTitle)
        val guideNameRu = guideEpisode.findViewById<TextView>(R.id.guideNameRu)
        val guideNameEn = guideEpisode.findViewById<TextView>(R.id.guideNameEn)

        // For example, season 1, episode 3 gives "1 <season label> 3 <episode label>".
        guideTitle.text = "$season $seasonLabel $episodePosition $episodeLabel"
        guideNameRu.text = nameRu
        guideNameEn.text = nameEn

        // Null names leave the text empty, so those lines are hidden.
        updateVisibility(guideNameRu, guideNameRu)
        updateVisibility(guideNameEn, guideNameEn)
        bindWatchedButton(guideEpisode, episode)
        bindDownloadButton(guideEpisode, episode)

        return guideEpisode
    }

    @SuppressLint("SetTextI18n")
    private fun createSeasonView(season: JSONObject, position: Int): LinearLayout {
        val seasonPosition = season.getInt("season")
        val status = if (season.isNull("status")) null else season.optString("status")
        val year = if (season.isNull("year")) null else season.optInt("year")
        val released = if (season.isNull("released")) null else season.optString("released")
        val isDownloadable = season.getBoolean("isDownloadable")

        val guideSeason = inflater.inflate(R.layout.guide_season, guideSheet!!.content, false) as LinearLayout
        // The season wrapper's tag uses 999 as its episode part, matching the lookup in
        // updateWatchedState.
        guideSeason.tag = "$seasonPosition-999"

        // Only the view built for array index 0 loses its divider.
        if (position == 0) {
            val guideDivider = guideSeason.findViewById<View>(R.id.guideDivider)

            guideDivider.visibility = View.GONE
        }

        val guideSeasonContent = guideSeason.findViewById<LinearLayout>(R.id.guideContent)
        val guideEpisodes = guideSeason.findViewById<LinearLayout>(R.id.guideEpisodes)

        guideSeasonContent.setOnClickListener { toggleSeasonEpisodes(guideSeason) }
        // Downloadable seasons start collapsed (arrow at 0, episodes gone). Others start open
        // (arrow at 180, episodes visible), which is the state toggleSeasonEpisodes reads.
        guideSeason.findViewById<ImageView>(R.id.guideToggle).rotationX = if (isDownloadable) 0f else 180f
        guideEpisodes.visibility = if (isDownloadable) View.GONE else View.VISIBLE

        val seasonLabel = resources.getString(R.string.season)
        val yearLabel = resources.getString(R.string.year_colon)
        val releasedLabel = resources.getString(R.string.released_count_colon)
        val unfinished = resources.getString(R.string.released_unfinished_count_colon)

        val guideTitle = guideSeason.findViewById<TextView>(R.id.guideTitle)
        val guideYear = guideSeason.findViewById<TextView>(R.id.guideYear)
        val guideReleased = guideSeason.findViewById<TextView>(R.id.guideReleased)

        // No prefix when status is null or equals the literal below, ignoring case. Otherwise the
        // status and a space go before the number. For example, status "X" for season 3 gives "X 3
        // <season label>".
        val prefix = when {
            status == null -> ""
            status.lowercase() == "завершен" -> ""
            else -> "$status "
        }

        guideTitle.text = "$prefix$seasonPosition $seasonLabel"
        // A null, zero or negative year leaves the text empty, which hides the row.
        guideYear.text = if (year == null || year <= 0) "" else "$yearLabel $year"
        // Released text containing "из" uses the unfinished label. Any other value uses the plain
        // released label; null leaves the text empty, so the row is hidden.
        guideReleased.text = if (released?.contains("из") == true) {
            "$unfinished $released"
        } else {
            released?.let { "$releasedLabel $it" }.orEmpty()
        }

        updateVisibility(guideYear, guideYear)
        updateVisibility(guideReleased, guideReleased)
        bindWatchedButton(guideSeason, season)
        bindDownloadButton(guideSeason, season)

        // Adds this season's episodes in array order, skipping the season's own 999 entry. A
        // missing list for the alias adds none.
        val alias = requireArguments().getString("alias")
        if (alias != null) {
            val episodes = serialViewModel.episodes.value
            if (episodes != null) {
                val episodesArray = episodes[alias] ?: JSONArray()
                for (i in 0 until episodesArray.length()) {
                    val episode = episodesArray.getJSONObject(i)
                    val episodeSeason = episode.getInt("season")
                    val episodeNumber = episode.getInt("episode")
                    if (episodeSeason == seasonPosition && episodeNumber != 999) {
                        guideEpisodes.addView(createEpisodeView(episode, guideEpisodes))
                    }
                }
            }
        }

        return guideSeason
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SerialFragmentBinding.inflate(inflater, container, false)
        // Non-null here because it was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shows the navigation again, which onViewCreated hid. binding is cleared afterwards so
        // later callbacks touch no views.
        MainActivity.helper.setNavigationVisible(true)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any view builder, since they all use this inflater.
        inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The app bar must sit in a CollapsingToolbarLayout for this cast. Its top margin is set
        // to the status bar height.
        val layoutParams = binding?.topAppBar?.layoutParams as CollapsingToolbarLayout.LayoutParams

        layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(view.context), 0, 0)

        binding?.topAppBar?.layoutParams = layoutParams
        MainActivity.helper.setNavigationVisible(false)

        val coordinatorLayout = binding?.coordinatorLayout
        if (coordinatorLayout != null) {
            // Only the bottom padding follows the insets. The insets are returned unchanged so
            // child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout) { _, windowInsets ->
                coordinatorLayout.updatePadding(
                    bottom = windowInsets.getInset(InsetType.BOTTOM),
                )

                windowInsets
            }
        }

        val topAppBar = binding?.topAppBar
        if (topAppBar != null) {
            topAppBar.navigationIcon =
                ResourcesCompat.getDrawable(view.resources, R.drawable.ic_outline_arrow_back_24, null)!!
            topAppBar.setNavigationOnClickListener {
                MainActivity.helper.navController.navigateUp()
            }
            topAppBar.inflateMenu(R.menu.serial_top_app_bar)
            topAppBar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_filter_by -> showCategoryPicker()
                }

                true
            }
        }

        val alias = arguments?.getString("alias")
        // The page names its serial on every opening, so a refresh reloads this alias even when
        // its details were cached; only missing details are loaded at once.
        serialViewModel.requestDetails(alias)

        // reloadSerial is only called here when the view model reports that a refresh is needed.
        if (serialViewModel.needsRefresh()) reloadSerial()

        binding?.swipeRefreshLayout?.setOnRefreshListener {
            reloadSerial()
        }

        // Fires on any change to the shared details map. Entries for other aliases are ignored by
        // the early return.
        serialViewModel.details.observe(viewLifecycleOwner) { details ->
            val item = details[alias] ?: return@observe

            binding?.content
                ?.animate()
                ?.alpha(1f)
                ?.setDuration(400)

            val serialId = item.getInt("id")
            // Optional fields turn JSON null into Kotlin null. The fields read with get* throw
            // JSONException if they are missing.
            val img = if (item.isNull("img")) null else item.optString("img")
            val nameEn = item.getString("nameEn")
            val nameRu = item.getString("nameRu")
            val status = item.getString("status")
            val description = if (item.isNull("description")) null else item.optString("description")
            val story = if (item.isNull("story")) null else item.optString("story")
            val rating = if (item.isNull("rating")) null else item.optDouble("rating").toFloat()
            val ratingImdb = if (item.isNull("ratingImdb")) null else item.optDouble("ratingImdb").toFloat()
            val premiere = item.getLong("premiere")
            val channels = item.getJSONArray("channels")
            val country = if (item.isNull("country")) null else item.optString("country")
            val genres = item.getJSONArray("genres")
            val types = item.getJSONArray("types")

            binding?.collapsingToolbar?.title = nameEn
            binding?.collapsingToolbar?.subtitle = nameRu
            // The old image is cleared first so a previous serial's picture does not linger. A
            // null bitmap from loadImage leaves it empty.
            binding?.image?.setImageURI(null)

            loadImage(view.context, img) {
                if (it != null) {
                    binding?.image?.run {
                        setImageBitmap(it)
                        invalidate()
                    }
                }
            }

            binding?.status?.text = status
            watchStateViewModel.applyCheckedTint(binding?.favoriteButton, readFavorite(item))
            binding?.favoriteButton?.setOnClickListener {
                // As with episodes, the new favorite state is worked out at click time. It is
                // recorded and tinted only in toggleFavorite's callback.
                val viewState = !readFavorite(item)
                val favoriteButton = it as MaterialButton

                watchStateViewModel.toggleFavorite(favoriteButton, serialId, viewState) {
                    watchStateViewModel.setFavorite(serialId, viewState)
                    watchStateViewModel.applyCheckedTint(favoriteButton, viewState)
                }
            }
            // The site rating shows "0" when absent or non-positive, while the IMDb row is hidden
            // in that case.
            binding?.ratingText?.text = if (rating != null && rating > 0) "$rating" else "0"
            binding?.premiereText?.text = formatDate(premiere)
            binding?.guideButton?.setOnClickListener { showGuideSheet() }

            bindChannels(channels, country)
            bindRating(ratingImdb)
            bindGenres(genres)
            bindTypes(types)
            bindTitles(description, story)
        }

        // The spinner follows isRefreshing after a 100 ms delay.
        serialViewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            runDelayed(100) { binding?.swipeRefreshLayout?.isRefreshing = isRefreshing }
        }

        // A finished refresh clears the spinner at once, without the delay used above.
        serialViewModel.refreshDone.observe(viewLifecycleOwner) { isDone ->
            if (isDone) binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }
}
