/*
 * Static helper returning the UTF-16 char values of a CharSequence as an IntStream.
 */
package unnamed;

import java.util.stream.IntStream;

public abstract class CharStreams {
    public static IntStream chars(CharSequence charSequence) {
        return charSequence.chars();
    }
}
