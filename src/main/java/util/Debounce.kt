/*
 * Debounces calls by keeping one coroutine job per returned function.
 */
package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a function that runs action with the last value it got once waitMs have passed without
 * another call; the wait runs in scope, so it ends with that scope.
 */
fun <T> debounce(scope: CoroutineScope, action: (T) -> Unit, waitMs: Long): (T) -> Unit {
    var job: Job? = null
    // Each call cancels the previous wait, so e.g. calls at 0 and 200 ms with waitMs 300 run
    // action once, at 500 ms, with the second value.
    return { value ->
        job?.cancel()
        job = scope.launch { delay(waitMs); action(value) }
    }
}
