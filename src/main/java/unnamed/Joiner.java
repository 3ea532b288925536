/*
 * Concatenates the elements of an Iterable as CharSequences with the separator only between
 * neighbours, so ["a","b","c"] with "," gives "a,b,c", one element gives itself and an empty
 * iterable gives an empty string.
 */
package unnamed;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Iterator;

public abstract class Joiner {

    public static String join(CharSequence charSequence, Iterable iterable) {
        // A null separator is rejected even when the iterable is empty and it would never be used.
        if (charSequence == null) {
            throw new NullPointerException(StringScrambler.scramble("").intern());
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = iterable.iterator();
        if (it.hasNext()) {
            while (true) {
                Object next = it.next();
                // Each element is cast to CharSequence, so non-text elements throw
                // ClassCastException.
                sb.append((CharSequence) next);
                if (!it.hasNext()) {
                    break;
                }
                sb.append(charSequence);
            }
        }
        return sb.toString();
    }

}
