/*
 * Recognizes emoji names in edited text with one alternation regex built from a static name table,
 * and turns each match into an EmojiSpan image sized to the text. The constructors build and
 * compile the regex, map each name to a resource id paired by array index, and compute a square
 * pixel size; filter, addEmojiSpans and the helpers then share these fields without changing them.
 * On each edit, filter narrows the source, returns null so input that does not match the regex
 * goes in unchanged, and enforces maxLength through truncateSafely so the cut does not fall inside
 * an emoji. When the kept text still matches, filter returns a spanned copy. stripEmojis and
 * matchesEmojiRegex reuse the same regex for callers outside the edit path.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.span.EmojiSpan;

public class EmojiInputFilter implements InputFilter {
    /**
     * Emoji names in a fixed order, filled by the static block: the index of each name pairs it
     * with the entry at the same index in emojiCodes, and the order also sets the order of
     * alternatives in the regex.
     */
    public static final String[] emojiNames;
    /**
     * Drawable resource ids that createEmojiMap pairs by index with emojiNames, so the two arrays
     * must stay the same length and in the same order.
     */
    public static final int[] emojiCodes = {};
    /**
     * Regex source text with each name quoted literally, kept as a string because
     * matchesEmojiRegex wraps it with an extra prefix and suffix.
     */
    public final String emojiRegex;
    /**
     * Compiled once per instance from emojiRegex and reused by every scan, so no edit pays the
     * cost of compiling.
     */
    public final Pattern emojiPattern;
    public final Resources resources;
    public Context context;
    /**
     * Raw map from emoji name to a boxed resource id; addEmojiSpans unboxes each lookup, so every
     * name the pattern can match needs an entry here.
     */
    public ArrayMap emojiResIds;
    /**
     * Side length in pixels of the square each emoji drawable is drawn into.
     */
    public int emojiSize;
    /**
     * Largest length allowed for the edited text; the default is Integer.MAX_VALUE, which no
     * String length can exceed, so the length branch in filter never runs.
     */
    public int maxLength = Integer.MAX_VALUE;


    /**
     * textSize is taken in dp and converted to pixels before toEmojiSize turns it into the emoji
     * size.
     */
    public EmojiInputFilter(Context context, float textSize) {
        this.context = context;
        resources = context.getResources();
        // The regex must be built before it is compiled on the next line; because both fields are
        // final, only a constructor can assign them.
        emojiRegex = buildEmojiRegex();
        emojiPattern = Pattern.compile(emojiRegex);
        emojiResIds = createEmojiMap();
        emojiSize = toEmojiSize(ConvertUtils.dp2px(textSize));
    }

    /**
     * Same setup as the two-argument constructor, plus a length limit that filter applies.
     */
    public EmojiInputFilter(Context context, float textSize, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
        resources = context.getResources();
        emojiRegex = buildEmojiRegex();
        emojiPattern = Pattern.compile(emojiRegex);
        emojiResIds = createEmojiMap();
        emojiSize = toEmojiSize(ConvertUtils.dp2px(textSize));
    }


    /**
     * Returns a SpannableStringBuilder copy of source in which each regex match is covered by an
     * EmojiSpan; text between matches stays plain.
     */
    public final CharSequence addEmojiSpans(CharSequence source) {
        // Logs each text passed in at info level.
        Log.i(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + source);
        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        Matcher matcher = emojiPattern.matcher(source);
        while (matcher.find()) {
            String emojiName = matcher.group();
            // Looks up the matched name, which must be a key in emojiResIds, because a missing key
            // gives null and unboxing it fails.
            int resourceId = (int) emojiResIds.get(emojiName);
            Drawable drawable = resources.getDrawable(resourceId);
            // A drawable needs bounds before it can draw; here it is a square of emojiSize on each
            // side whatever its own size.
            drawable.setBounds(0, 0, emojiSize,
                    emojiSize);
            EmojiSpan span = new EmojiSpan(drawable, 0);
            // Exclusive at both ends, so text typed right before or after the emoji is not taken
            // into its span.
            spannable.setSpan(span, matcher.start(), matcher.end(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Builds the name-to-id map by walking both arrays with one index; the length check first
     * makes sure the index exists in both arrays.
     */
    public final ArrayMap createEmojiMap() {
        if (emojiCodes.length != emojiNames.length) {
            throw new IllegalStateException(StringScrambler.scramble("").intern());
        }
        // The capacity given is the number of entries that will be put in, so the map does not
        // grow while it fills.
        ArrayMap emojiMap = new ArrayMap(emojiNames.length);
        for (int i = 0; i < emojiNames.length; i++) {
            int codeId = emojiCodes[i];
            emojiMap.put(emojiNames[i], codeId);
        }
        return emojiMap;
    }

    /**
     * Builds the regex source from an opening parenthesis, then each name run through
     * Pattern.quote so regex metacharacters in a name match literally, each followed by '|'. When
     * one name is a prefix of another, Java tries the alternatives from left to right, so the one
     * listed first in emojiNames wins.
     */
    public final String buildEmojiRegex() {
        // Three characters per name is only a first capacity; the builder grows as needed.
        StringBuilder builder = new StringBuilder(emojiNames.length * 3);
        builder.append('(');
        for (String name : emojiNames) {
            builder.append(Pattern.quote(name)).append('|');
        }
        // Swaps the last character, the '|' after the final name, for the closing text taken from
        // StringScrambler.
        builder.replace(builder.length() - 1, builder.length(), StringScrambler.scramble("").intern());
        return builder.toString();
    }

    /**
     * Converts the pixel size back to sp with ConvertUtils.px2sp, multiplies by the system display
     * density and adds 7.5 before truncating to int. For example, 32 px with a density and font
     * scale of 2 gives 16 sp, and 16 × 2 + 7.5 = 39.5 becomes 39. It reads density from
     * Resources.getSystem, not from the context.
     */
    public int toEmojiSize(float textSize) {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        textSize = ConvertUtils.px2sp(textSize);
        //emoji size can be a bit larger
        return (int) (textSize * density + 7.5f);
    }

    /**
     * 检查去除特定字符后的文本是否匹配表情正则
     *
     * @param text 待检查的文本
     * @return true 如果匹配
     */
    public final boolean matchesEmojiRegex(CharSequence text) {
        // Removes the characters matched by a separate pattern before testing, so they do not stop
        // a match; this pattern is compiled again on every call.
        String cleanedText = Pattern.compile(StringScrambler.scramble("").intern()).matcher(text).replaceAll("");

        // 正则前后使用同一个片段
        String affix = StringScrambler.scramble("").intern();
        // String.matches needs the whole cleaned text to fit affix, emoji, affix, not just to
        // contain an emoji somewhere.
        return cleanedText.matches(affix + emojiRegex + affix);
    }

    public String stripEmojis(String text) {
        // TextUtils.isEmpty is true for both null and "", so either one comes back as it was
        // passed in.
        if (TextUtils.isEmpty(text)) return text;
        Matcher matcher = emojiPattern.matcher(text);
        // Replaces every emoji match with the same replacement text.
        return matcher.replaceAll(StringScrambler.scramble("").intern());
    }

    /**
     * Follows the InputFilter contract: returning null keeps source[start, end) as typed, and
     * returning a CharSequence puts that value in place of it within dest[dstart, dend).
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 处理源文本
        if (end > start) {
            // Narrows source to the inserted range only when the range is not empty; the later
            // offsets and lengths count from this narrowed text.
            source = source.subSequence(start, end);
        }

        // 源文本为空或不匹配表情正则时，不做修改
        if (TextUtils.isEmpty(source) || !matchesEmojiRegex(source)) {
            return null;
        }

        // 检查长度
        String newText = new StringBuilder(dest).replace(dstart, dend, source.toString()).toString();
        // newText is the whole field after the edit, including the dest text after dend, so that
        // text also counts toward the limit.
        if (newText.length() > maxLength) {
            // 使用emojiPattern正确处理emoji截断
            String truncatedText = truncateSafely(newText, maxLength);
            // The end of the part of the truncated text that belongs to the insert, clamped to the
            // truncated length; in the example above it is min(12, 8) = 8.
            int availableLength = Math.min(dstart + source.length(), truncatedText.length());

            if (dstart >= availableLength) {
                // Nothing of the insert survives the cut, so "" rejects the insert outright rather
                // than letting half an emoji in.
                return "";
            }

            CharSequence truncatedSource = truncatedText.substring(dstart, availableLength);
            // The kept part may no longer match the regex after the cut; if not, it goes in as
            // plain text.
            return matchesEmojiRegex(truncatedSource) ? addEmojiSpans(truncatedSource) : truncatedSource;
        }

        // 匹配时为表情添加图片 span
        return matchesEmojiRegex(source) ? addEmojiSpans(source) : null;
    }

    /**
     * Returns text unchanged when it fits; otherwise it cuts at maxLength, or at the start of the
     * emoji that crosses maxLength.
     */
    public final String truncateSafely(String text, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }

        // 截断位置落在某个表情中间时，从该表情开头截断
        Matcher matcher = emojiPattern.matcher(text);
        int lastSafeIndex = -1;

        // Matches do not overlap, so at most one of them can cross maxLength, and the loop stops
        // at it.
        while (matcher.find()) {
            // Strict comparisons: a match that ends exactly at maxLength fits whole and is kept,
            // and one that starts at maxLength is dropped along with everything after it.
            if (matcher.start() < maxLength && matcher.end() > maxLength) {
                lastSafeIndex = matcher.start();
                break;
            }
        }

        return lastSafeIndex == -1 ? text.substring(0, maxLength) : text.substring(0, lastSafeIndex);
    }

    static {
        // These two names are computed first and then placed last in the array, so their indexes,
        // and the matching emojiCodes entries, come after all the others.
        String name155 = StringScrambler.scramble("").intern();
        String name156 = StringScrambler.scramble("").intern();
        emojiNames = new String[]{
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(),

                name155,
                name156
        };
    }
}
