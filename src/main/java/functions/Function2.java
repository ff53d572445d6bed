/*
 * Declares a Kotlin-compatible callback taking two arguments and returning R.
 */
package functions;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R> {

    R invoke(P1 p1, P2 p2);
}
