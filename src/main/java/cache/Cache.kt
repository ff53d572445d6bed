/*
 * Keeps each value as a text file named by file(key), written and read through the config's codec;
 * get and put are extensions.
 */
package cache

import app.crypto.Md5Kt
import result.LookupResult
import java.io.File

/** A disk cache: each value lives in a file of the config's folder named by its key's MD5. */
class Cache<T> private constructor(val config: CacheConfig<T>) {
    companion object {
        fun <T> create(config: CacheConfig<T>): Cache<T> = Cache(config)
    }
}

private fun Cache<*>.file(key: String) = File(config.dir, Md5Kt.md5Hex(key))

fun <T> Cache<T>.get(key: String): LookupResult<T> {
    val file = file(key)
    return if (file.isFile) LookupResult.Found(config.codec.decode(file.readText())) else LookupResult.Missing
}

fun <T> Cache<T>.put(key: String, value: T) {
    // The folder is created on demand, so it need not exist before the first put.
    config.dir.mkdirs()
    file(key).writeText(config.codec.encode(value))
}
