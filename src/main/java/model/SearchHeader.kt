package model

/** A header row of the search list. */
class SearchHeader
