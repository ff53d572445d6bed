/*
 * Missing is a single object shared by every value type.
 */
package result

/** A cache lookup: the value found under the key, or nothing. */
sealed class LookupResult<out T> {
    class Found<out T>(val value: T) : LookupResult<T>()
    object Missing : LookupResult<Nothing>()
}
