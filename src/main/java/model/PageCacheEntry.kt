/*
 * Adapts image entries to the disk cache; the codec keeps the text unchanged, so decoding an
 * encoded entry gives the same image back.
 */
package model

import cache.CacheConfig

/** One cached image: the base64 text the server sent. */
class PageCacheEntry(val image: String) {
    companion object {
        /** Stores an entry in the disk cache as its base64 text. */
        val pages = object : CacheConfig.Codec<PageCacheEntry> {
            override fun encode(value: PageCacheEntry) = value.image
            override fun decode(text: String) = PageCacheEntry(text)
        }
    }
}
