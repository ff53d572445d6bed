package model

/** One search result: the names, the poster and the link a tap opens. */
data class SearchItem(val title: String, val subtitle: String, val posterUrl: String?, val link: String)
