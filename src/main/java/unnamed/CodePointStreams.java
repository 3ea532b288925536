/*
 * Static helper returning a CharSequence's Unicode code points as an IntStream, with surrogate
 * pairs combined.
 */
package unnamed;

import java.util.stream.IntStream;

public abstract class CodePointStreams {
    public static IntStream codePoints(CharSequence charSequence) {
        return charSequence.codePoints();
    }
}
