/*
 * Pairs a folder with a codec; the private constructor leaves create, which turns the folder path
 * into a File, as the only way to make one.
 */
package cache

import java.io.File

/** Where a cache keeps its files and how a value becomes the text of its file and back. */
class CacheConfig<T> private constructor(val dir: File, val codec: Codec<T>) {
    interface Codec<T> {
        fun encode(value: T): String
        fun decode(text: String): T
    }

    companion object {
        fun <T> create(dir: String, codec: Codec<T>): CacheConfig<T> = CacheConfig(File(dir), codec)
    }
}
