package model

/** One serial of the catalogue list; doNotDisplay hides the divider under the last row. */
data class Serial(
    val alias: String,
    val id: Int,
    val isFavorite: Boolean,
    val img: String?,
    val rating: Float?,
    val status: String?,
    val channels: String?,
    val date: String?,
    val genres: String?,
    val nameRu: String,
    val nameEn: String,
    val doNotDisplay: Boolean,
)
