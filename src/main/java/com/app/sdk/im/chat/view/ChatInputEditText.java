/*
 * Chat input field that treats colored mention text as whole units. Callers register mention text
 * and its id through setMentionMap. After every text change, mentionRanges is rebuilt from the
 * occurrences of those texts that carry a ForegroundColorSpan. onSelectionChanged keeps the caret
 * and selection from landing inside a mention. The wrapped input connection turns a backspace
 * inside or at the end of a mention into removal of the whole mention. The deleting flag and
 * lastRange are shared between the input connection and selection handling so that the selection
 * set during that delete is not adjusted again. A watcher reports single typed characters that
 * match a trigger string, and copy strips AtSpan sources from the copied text.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.alneno.base.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.span.AtSpan;

public class ChatInputEditText extends AppCompatEditText {

    /**
     * Set just before the mention is selected and the backspace is resent, so the resent key
     * passes straight through; refreshMentions, onSelectionChanged and sendKeyEvent clear it.
     */
    public boolean deleting;
    /**
     * Mention most recently selected for deletion; onSelectionChanged skips its snapping when the
     * new selection equals these bounds.
     */
    public Range lastRange;
    /**
     * Range objects for the mentions present in the text, sorted by start and rebuilt by
     * refreshMentions on every text change.
     */
    public List mentionRanges;
    /**
     * Strings compared against a single newly typed character by MentionTextWatcher.
     */
    public List triggerChars;
    public OnMentionInputListener mentionListener;
    /**
     * Maps mention text to mention id; keys whose text is no longer in the field are removed by
     * removeStaleMentions.
     */
    public Map mentionMap;

    /**
     * Every constructor creates the three collections before initMentions, because initMentions
     * clears triggerChars and refreshMentions reads the other two.
     */
    public ChatInputEditText(Context context) {
        super(context);
        this.triggerChars = new ArrayList();
        this.mentionRanges = new ArrayList();
        this.mentionMap = new HashMap();
        initMentions();
    }

    public ChatInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.triggerChars = new ArrayList();
        this.mentionRanges = new ArrayList();
        this.mentionMap = new HashMap();
        initMentions();
    }

    public ChatInputEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.triggerChars = new ArrayList();
        this.mentionRanges = new ArrayList();
        this.mentionMap = new HashMap();
        initMentions();
    }

    /**
     * The static accessors below let the inner input connection and watcher read and write this
     * view's state; each setter returns the value it stored.
     */
    public static List getTriggerChars(ChatInputEditText chatInputEditText) {
        return chatInputEditText.triggerChars;
    }

    public static OnMentionInputListener getMentionListener(ChatInputEditText chatInputEditText) {
        return chatInputEditText.mentionListener;
    }

    public static Range rangeContaining(ChatInputEditText chatInputEditText, int selStart, int selEnd) {
        return chatInputEditText.findRangeContaining(selStart, selEnd);
    }

    public static boolean setDeleting(ChatInputEditText chatInputEditText, boolean deleting) {
        chatInputEditText.deleting = deleting;
        return deleting;
    }

    public static boolean isDeleting(ChatInputEditText chatInputEditText) {
        return chatInputEditText.deleting;
    }

    public static Range setLastRange(ChatInputEditText chatInputEditText, Range range) {
        chatInputEditText.lastRange = range;
        return range;
    }

    /**
     * Resets the trigger list to two entries and attaches one MentionTextWatcher, so each extra
     * call attaches another watcher.
     */
    private void initMentions() {
        this.triggerChars.clear();
        this.triggerChars.add(StringScrambler.scramble("").intern());        this.triggerChars.add(StringScrambler.scramble("").intern());        addTextChangedListener(new MentionTextWatcher());
    }

    /**
     * refreshMentions counts an occurrence as a mention only when this returns true, so plain
     * typed text that equals a mention name is not treated as one.
     */
    public final boolean hasColorSpan(Editable editable, int start, int end) {
        ForegroundColorSpan[] foregroundColorSpanArr = editable.getSpans(start, end, ForegroundColorSpan.class);
        return foregroundColorSpanArr != null && foregroundColorSpanArr.length > 0;
    }

    /**
     * Ids come out in text order because mentionRanges is sorted by start; a mention that appears
     * twice gives its id twice.
     */
    public List<String> getMentionIdList() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.mentionRanges.iterator();
        while (it.hasNext()) {
            arrayList.add(((Range) it.next()).id);
        }
        return arrayList;
    }

    /**
     * Each map holds the id, the text without its last character, the start, end minus one and the
     * length of the shortened text. For a 5-character text at start 3 and end 8, that gives a
     * 4-character string, end 7 and length 4. refreshMentions skips empty keys, so text always has
     * a character to drop.
     */
    public ArrayList<HashMap<String, Object>> getMentionList() {
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        Iterator it = this.mentionRanges.iterator();
        while (it.hasNext()) {
            Range range = (Range) it.next();
            HashMap<String, Object> hashMap = new HashMap<>();
            String string = range.text.substring(0, range.text.length() - 1);
            hashMap.put(StringScrambler.scramble("").intern(), range.id);            hashMap.put(StringScrambler.scramble("").intern(), string);            hashMap.put(StringScrambler.scramble("").intern(), range.start);            hashMap.put(StringScrambler.scramble("").intern(), range.end - 1);            hashMap.put(StringScrambler.scramble("").intern(), string.length());            arrayList.add(hashMap);
        }
        return arrayList;
    }

    /**
     * Returns the live list rather than a copy, and it is cleared and refilled on every text
     * change.
     */
    public List<Range> getRangeArrayList() {
        return this.mentionRanges;
    }

    /**
     * Both bounds are inclusive, so for a range 3..8 a caret at 3 or at 8 counts as contained; the
     * first match in start order wins.
     */
    public final Range findRangeContaining(int selStart, int selEnd) {
        List list = this.mentionRanges;
        if (list == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Range range = (Range) it.next();
            if (range.contains(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Unlike findRangeContaining, this matches only when a selection end lies strictly inside a
     * range: for 3..8, a caret at 5 matches but a caret at 3 or 8 does not.
     */
    public final Range findRangeOverlapping(int selStart, int selEnd) {
        List list = this.mentionRanges;
        if (list == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Range range = (Range) it.next();
            if (range.intersectsInterior(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    public final void refreshMentions() {
        removeStaleMentions();
        this.deleting = false;
        List list = this.mentionRanges;
        if (list != null) {
            list.clear();
        }
        Editable text = getText();
        if (text == null || TextUtils.isEmpty(text.toString()) || this.mentionMap == null) {
            return;
        }
        String plainText = text.toString();
        if (TextUtils.isEmpty(plainText)) {
            return;
        }
        Iterator it = this.mentionMap.keySet().iterator();
        while (it.hasNext()) {
            String mentionText = (String) it.next();
            if (!TextUtils.isEmpty(mentionText)) {
                int fromIndex = 0;
                while (true) {
                    int indexOf = plainText.indexOf(mentionText, fromIndex);
                    if (indexOf == -1) {
                        break;
                    }
                    int length = mentionText.length() + indexOf;
                    if (hasColorSpan(text, indexOf, length)) {
                        this.mentionRanges.add(new Range(indexOf, length, (String) this.mentionMap.get(mentionText), mentionText));
                    }
                    // Searching resumes after each match, so occurrences never overlap and the
                    // loop always moves forward.
                    fromIndex = length;
                }
            }
        }
        // Keys come from a HashMap in no set order, so sorting puts ranges in text order for the
        // lookups and the id list.
        Collections.sort(this.mentionRanges, new Comparator<Range>() {

            @Override
            public int compare(Range range, Range range2) {
                return range.start - range2.start;
            }
        });
    }

    /**
     * Iterates a copy of the key set so that removing entries does not disturb the iteration.
     */
    public final void removeStaleMentions() {
        if (this.mentionMap == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        String plainText = text.toString();
        if (TextUtils.isEmpty(plainText)) {
            this.mentionMap.clear();
        }
        Iterator it = new ArrayList(this.mentionMap.keySet()).iterator();
        while (it.hasNext()) {
            String mentionText = (String) it.next();
            if (!plainText.contains(mentionText)) {
                this.mentionMap.remove(mentionText);
            }
        }
    }

    /**
     * When the platform provides a connection, it is wrapped so that key and delete requests pass
     * through the mention logic in HackInputConnection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection onCreateInputConnection = super.onCreateInputConnection(editorInfo);
        if (onCreateInputConnection == null) {
            return super.onCreateInputConnection(editorInfo);
        }
        return new HackInputConnection(onCreateInputConnection, true, this);
    }

    /**
     * A selection equal to lastRange, in either direction, is the one set while deleting a mention
     * and is left alone.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Range range = this.lastRange;
        if (range == null || !range.matchesBounds(selStart, selEnd)) {
            Range findRangeContaining = findRangeContaining(selStart, selEnd);
            // Moving the caret or selection end to a mention's end clears deleting, so the next
            // backspace starts a fresh mention delete.
            if (findRangeContaining != null && findRangeContaining.end == selEnd) {
                this.deleting = false;
            }
            Range findRangeOverlapping = findRangeOverlapping(selStart, selEnd);
            if (findRangeOverlapping != null) {
                if (selStart == selEnd) {
                    // A bare caret inside a mention jumps to the nearer edge: for 3..8, caret 6
                    // goes to 8 and caret 5 goes to 3.
                    setSelection(findRangeOverlapping.nearestEdge(selStart));
                    return;
                }
                // A selection with an end inside a mention is widened to cover it; for a mention
                // at 3..8, selection 1..5 becomes 1..8.
                if (selEnd < findRangeOverlapping.end) {
                    setSelection(selStart, findRangeOverlapping.end);
                }
                if (selStart > findRangeOverlapping.start) {
                    setSelection(findRangeOverlapping.start, selEnd);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        // Every edit rebuilds the mention ranges.
        refreshMentions();
    }

    /**
     * Only copy is intercepted. When AtSpans exist, the whole text is copied with every occurrence
     * of each span's source removed, and true is returned so the default copy does not also run.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id != android.R.id.copy) {
            return super.onTextContextMenuItem(id);
        }
        Editable text = getText();
        if (text != null) {
            AtSpan[] atSpanArr = text.getSpans(0, text.length(), AtSpan.class);
            if (atSpanArr == null || atSpanArr.length == 0) {
                return super.onTextContextMenuItem(id);
            }
            String plainText = text.toString();
            for (AtSpan originText : atSpanArr) {
                plainText = plainText.replace(originText.getSource(), "");
            }
            ClipboardUtils.copyToClipboard(getContext(), plainText);
        }
        return true;
    }

    /**
     * Entries are merged into the existing map. They take effect at the next text change, when any
     * key absent from the text is pruned.
     */
    public void setMentionMap(Map<String, String> map) {
        this.mentionMap.putAll(map);
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.mentionListener = onMentionInputListener;
    }

    /**
     * Receives the trigger string that matched the typed character.
     */
    public interface OnMentionInputListener {
        void onMentionInput(String str);
    }

    /**
     * With the caret inside or at the end of a mention, one backspace removes the whole mention.
     */
    public class HackInputConnection extends InputConnectionWrapper {
        public EditText editText;

        public HackInputConnection(InputConnection inputConnection, boolean mutable, ChatInputEditText chatInputEditText) {
            super(inputConnection, mutable);
            this.editText = chatInputEditText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectionStart = this.editText.getSelectionStart();
                int selectionEnd = this.editText.getSelectionEnd();
                // Any range enclosing the selection, including a caret exactly at its end,
                // triggers the mention delete; the bounds check below guards against stale ranges.
                Range range = ChatInputEditText.rangeContaining(ChatInputEditText.this, selectionStart, selectionEnd);
                if (range != null && range.start >= 0 && range.end <= this.editText.getText().length() && range.start <= range.end) {
                    // The resent key sees deleting true; a caret at the mention start deletes the
                    // character before it. Both cases go through as a normal backspace.
                    if (ChatInputEditText.isDeleting(ChatInputEditText.this) || selectionStart == range.start) {
                        ChatInputEditText.setDeleting(ChatInputEditText.this, false);
                        return super.sendKeyEvent(keyEvent);
                    }
                    ChatInputEditText.setDeleting(ChatInputEditText.this, true);
                    // Selecting the mention fires onSelectionChanged, which skips snapping because
                    // lastRange now matches the selection.
                    ChatInputEditText.setLastRange(ChatInputEditText.this, range);
                    CharSequence text = this.editText.getText();

                    // The bounds are checked again against the current text; if they fail, the
                    // positions are logged and the key is consumed without deleting.
                    if (text == null || range.start < 0 || range.end > text.length()) {
                        Logger.logInfo(StringScrambler.scramble("").intern() + range.start + StringScrambler.scramble("").intern() + range.end);
                        return true;
                    }
                    this.editText.setSelection(range.start, range.end);
                    // Resends ACTION_DOWN KEYCODE_DEL with the mention selected. The recursive
                    // call takes the pass-through branch above, so the selection, and with it the
                    // mention, is deleted in this same key press. For example, with the caret at 8
                    // on mention 3..8, characters 3..8 are removed.
                    sendKeyEvent(new KeyEvent(0, 67));
                    return true;
                }
                // No mention at the caret, so this is an ordinary backspace.
                ChatInputEditText.setDeleting(ChatInputEditText.this, false);
                return super.sendKeyEvent(keyEvent);
            }
            return super.sendKeyEvent(keyEvent);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Input methods that delete one character backward through this call are turned into
            // DEL down and up key events, so the mention handling in sendKeyEvent applies; true is
            // returned only if both events are handled.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(0, 67)) && sendKeyEvent(new KeyEvent(1, 67));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Start comes from indexOf and end is start plus the text length, so end is exclusive as a
     * character index.
     */
    public static class Range {
        public int end;
        public String id;
        public int start;
        public String text;

        public Range(int start, int end, String id, String text) {
            this.start = start;
            this.end = end;
            this.id = id;
            this.text = text;
        }

        public boolean contains(int selStart, int selEnd) {
            return this.start <= selStart && this.end >= selEnd;
        }

        public int nearestEdge(int position) {
            // Ties go to the end: for 3..9, caret 6 gives (6-3)-(9-6)=0, so it moves to 9.
            return (position - this.start) - (this.end - position) >= 0 ? this.end : this.start;
        }

        /**
         * Matches a selection in either direction, so (8,3) matches range 3..8.
         */
        public boolean matchesBounds(int selStart, int selEnd) {
            int rangeStart = this.start;
            if (rangeStart != selStart || this.end != selEnd) {
                return rangeStart == selEnd && this.end == selStart;
            }
            return true;
        }

        /**
         * A selection reaching past both edges, such as 1..10 over 3..8, does not count.
         */
        public boolean intersectsInterior(int selStart, int selEnd) {
            int rangeStart = this.start;
            return (selStart > rangeStart && selStart < this.end) || (selEnd > rangeStart && selEnd < this.end);
        }
    }

    public class MentionTextWatcher implements TextWatcher {

        private MentionTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only a single inserted character in a focused field is checked; the character read
            // is at start, the insertion point. The listener is called once for each matching
            // trigger entry.
            if (count == 1 && !TextUtils.isEmpty(charSequence) && ChatInputEditText.this.hasFocus()) {
                char charAt = charSequence.toString().charAt(start);
                for (String trigger : (List<String>) ChatInputEditText.getTriggerChars(ChatInputEditText.this)) {
                    if (trigger.equals(String.valueOf(charAt)) && ChatInputEditText.getMentionListener(ChatInputEditText.this) != null) {
                        ChatInputEditText.getMentionListener(ChatInputEditText.this).onMentionInput(trigger);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    }
}
