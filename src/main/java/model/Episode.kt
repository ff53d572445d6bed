package model

/** One episode of the feed: its serial (alias, id, names), numbers, names and marks. */
data class Episode(
    val alias: String,
    val id: Int,
    val season: Int,
    val episode: Int,
    val isViewed: Boolean,
    val comments: Int?,
    val rating: Float?,
    val img: String?,
    val date: String?,
    val nameRu: String,
    val nameEn: String,
    val episodeNameRu: String,
    val episodeNameEn: String,
    val isLast: Boolean
) {
    /** The episode's web page on the site (MainActivity.openLink adds the site's host). */
    val link: String
        get() = "/series/$alias/season_$season/episode_$episode"
}
