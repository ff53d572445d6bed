/*
 * Copies a collection into an array by walking its iterator rather than trusting size. The array
 * starts at size, grows by about half when the iterator yields more, and is trimmed when it yields
 * fewer. toArray returns a new Any? array, while toArrayInto fills the supplied array when it is
 * large enough.
 */
package app.util.kotlin

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    var outAddr: Array<Any?>
    if (size != 0) {
        val it = collection.iterator()
        if (it.hasNext()) {
            outAddr = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                val i1 = i + 1
                outAddr[i] = it.next()
                // Example: size reports 4 but the iterator yields 6. At the 4th element i1 = 4 and
                // newSize = 13 ushr 1 = 6, so all six fit and the full array is returned. If the
                // iterator yields only 2, copyOf(2) trims the array instead.
                if (i1 >= outAddr.size) {
                    if (!it.hasNext()) return outAddr
                    // grow by about 1.5x, capped just below Int.MAX_VALUE
                    var newSize = (i1 * 3 + 1) ushr 1
                    // newSize drops to i1 or below only once i1 * 3 + 1 passes 32 unsigned bits.
                    // The size is then capped at Int.MAX_VALUE - 2, or OutOfMemoryError is thrown
                    // if i1 is already there.
                    if (newSize <= i1) {
                        if (i1 >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    outAddr = outAddr.copyOf(newSize)
                } else if (!it.hasNext()) {
                    outAddr = outAddr.copyOf(i1)
                    return outAddr
                }
                i = i1
            }
        }
    }
    outAddr = EMPTY_ARRAY
    return outAddr
}

fun <T> toArrayInto(collection: Collection<T>, outAddr: Array<T?>): Array<T?> {
    var outAddr = outAddr
    val size = collection.size
    var i = 0
    // With no elements, the supplied array is returned with slot 0 set to null to mark the end.
    if (size == 0) {
        if (outAddr.size > 0) outAddr[0] = null
        return outAddr
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (outAddr.size > 0) outAddr[0] = null
        return outAddr
    }
    var addr2 = if (size <= outAddr.size) outAddr else java.lang.reflect.Array.newInstance(
        outAddr.javaClass.componentType, size,
    ) as Array<T?>
    while (true) {
        val i1 = i + 1
        addr2[i] = it.next()
        if (i1 >= addr2.size) {
            if (!it.hasNext()) return addr2
            // grow by about 1.5x, capped just below Int.MAX_VALUE
            var newSize = (i1 * 3 + 1) ushr 1
            if (newSize <= i1) {
                if (i1 >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            addr2 = addr2.copyOf(newSize)
        } else if (!it.hasNext()) {
            // When the supplied array was used and has room left, null goes right after the last
            // element and the caller's own array comes back. A length-5 array given 3 elements
            // gets null at index 3.
            if (addr2 === outAddr) {
                outAddr[i1] = null
                return outAddr
            }
            outAddr = addr2.copyOf(i1)
            return outAddr
        }
        i = i1
    }
}
