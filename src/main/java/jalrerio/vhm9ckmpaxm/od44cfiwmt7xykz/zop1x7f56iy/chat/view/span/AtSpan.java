/*
 * A foreground-colour span that also carries the mention text it was created with, which getSource
 * returns unchanged.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.span;

import android.text.style.ForegroundColorSpan;

/**
 * Marks an @mention in the input text; {@link #getSource()} is the mention's text as typed
 * (e.g. "@name "), so that a copy of the input can leave the mentions out.
 */
public class AtSpan extends ForegroundColorSpan {
    /**
     * Fixed at construction; later edits to the spanned text do not change it.
     */
    private final String source;

    public AtSpan(int color, String source) {
        super(color);
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
