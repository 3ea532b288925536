/*
 * Adds no behaviour of its own: the constructor passes the context, text size and maximum length
 * straight to EmojiInputFilter.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji;

import android.content.Context;

/**
 * The composer's input filter: emoji codes typed or picked show as emoji pictures at the input's text size, and
 * the text is held to a maximum length. It is {@link EmojiInputFilter} with a length limit.
 */
public class EmojiLargeInputFilter extends EmojiInputFilter {

    public EmojiLargeInputFilter(Context context, float textSize, int maxLength) {
        super(context, textSize, maxLength);
    }
}
