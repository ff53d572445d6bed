package model

/** One episode in the schedule: its serial (alias, id, names, favourite mark) and when it comes out. */
data class ScheduleItem(
    val alias: String,
    val id: Int,
    val season: Int,
    val episode: Int,
    val isFavorite: Boolean,
    val img: String?,
    val nameRu: String,
    val nameEn: String,
    val episodeNameRu: String,
    val episodeNameEn: String?,
    val note: String?,
    val airDate: String?,
    val isLast: Boolean
)

/** The date heading the schedule items that come out that day. */
data class ScheduleHeader(val title: String)
