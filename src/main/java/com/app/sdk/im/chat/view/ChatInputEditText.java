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

    public boolean deleting;
    public Range lastRange;
    public List mentionRanges;
    public List triggerChars;
    public OnMentionInputListener mentionListener;
    public Map mentionMap;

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

    public ChatInputEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.triggerChars = new ArrayList();
        this.mentionRanges = new ArrayList();
        this.mentionMap = new HashMap();
        initMentions();
    }

    public static List getTriggerChars(ChatInputEditText chatInputEditText) {
        return chatInputEditText.triggerChars;
    }

    public static OnMentionInputListener getMentionListener(ChatInputEditText chatInputEditText) {
        return chatInputEditText.mentionListener;
    }

    public static Range rangeContaining(ChatInputEditText chatInputEditText, int i, int i2) {
        return chatInputEditText.findRangeContaining(i, i2);
    }

    public static boolean setDeleting(ChatInputEditText chatInputEditText, boolean z) {
        chatInputEditText.deleting = z;
        return z;
    }

    public static boolean isDeleting(ChatInputEditText chatInputEditText) {
        return chatInputEditText.deleting;
    }

    public static Range setLastRange(ChatInputEditText chatInputEditText, Range range) {
        chatInputEditText.lastRange = range;
        return range;
    }

    private void initMentions() {
        this.triggerChars.clear();
        this.triggerChars.add(StringScrambler.scramble("").intern());        this.triggerChars.add(StringScrambler.scramble("").intern());        addTextChangedListener(new MentionTextWatcher());
    }

    public final boolean hasColorSpan(Editable editable, int i, int i2) {
        ForegroundColorSpan[] foregroundColorSpanArr = editable.getSpans(i, i2, ForegroundColorSpan.class);
        return foregroundColorSpanArr != null && foregroundColorSpanArr.length > 0;
    }

    public List<String> getMentionIdList() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.mentionRanges.iterator();
        while (it.hasNext()) {
            arrayList.add(((Range) it.next()).id);
        }
        return arrayList;
    }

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

    public List<Range> getRangeArrayList() {
        return this.mentionRanges;
    }

    public final Range findRangeContaining(int i, int i2) {
        List list = this.mentionRanges;
        if (list == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Range range = (Range) it.next();
            if (range.contains(i, i2)) {
                return range;
            }
        }
        return null;
    }

    public final Range findRangeOverlapping(int i, int i2) {
        List list = this.mentionRanges;
        if (list == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Range range = (Range) it.next();
            if (range.intersectsInterior(i, i2)) {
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
        if (text == null || TextUtils.isEmpty(text.toString())) {
            return;
        }
        String obj = text.toString();
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        Iterator it = this.mentionMap.keySet().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!TextUtils.isEmpty(str)) {
                int i = 0;
                while (true) {
                    int indexOf = obj.indexOf(str, i);
                    if (indexOf == -1) {
                        break;
                    }
                    int length = str.length() + indexOf;
                    if (hasColorSpan(text, indexOf, length)) {
                        this.mentionRanges.add(new Range(indexOf, length, (String) this.mentionMap.get(str), str));
                    }
                    i = length;
                }
            }
        }
        Collections.sort(this.mentionRanges, new Comparator<Range>() {

            @Override
            public int compare(Range range, Range range2) {
                return range.start - range2.start;
            }
        });
    }

    public final void removeStaleMentions() {
        if (this.mentionMap == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        String obj = text.toString();
        if (TextUtils.isEmpty(obj)) {
            this.mentionMap.clear();
        }
        Iterator it = new ArrayList(this.mentionMap.keySet()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!obj.contains(str)) {
                this.mentionMap.remove(str);
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection onCreateInputConnection = super.onCreateInputConnection(editorInfo);
        if (onCreateInputConnection == null) {
            return super.onCreateInputConnection(editorInfo);
        }
        return new HackInputConnection(onCreateInputConnection, true, this);
    }

    @Override
    public void onSelectionChanged(int i, int i2) {
        super.onSelectionChanged(i, i2);
        Range range = this.lastRange;
        if (range == null || !range.matchesBounds(i, i2)) {
            Range findRangeContaining = findRangeContaining(i, i2);
            if (findRangeContaining != null && findRangeContaining.end == i2) {
                this.deleting = false;
            }
            Range findRangeOverlapping = findRangeOverlapping(i, i2);
            if (findRangeOverlapping != null) {
                if (i == i2) {
                    setSelection(findRangeOverlapping.nearestEdge(i));
                    return;
                }
                if (i2 < findRangeOverlapping.end) {
                    setSelection(i, findRangeOverlapping.end);
                }
                if (i > findRangeOverlapping.start) {
                    setSelection(findRangeOverlapping.start, i2);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        refreshMentions();
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        if (i != android.R.id.copy) {
            return super.onTextContextMenuItem(i);
        }
        Editable text = getText();
        if (text != null) {
            AtSpan[] atSpanArr = text.getSpans(0, text.length(), AtSpan.class);
            if (atSpanArr == null || atSpanArr.length == 0) {
                return super.onTextContextMenuItem(i);
            }
            String obj = text.toString();
            for (AtSpan originText : atSpanArr) {
                obj = obj.replace(originText.getSource(), "");
            }
            ClipboardUtils.copyToClipboard(getContext(), obj);
        }
        return true;
    }

    public void setMentionMap(Map<String, String> map) {
        this.mentionMap.putAll(map);
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.mentionListener = onMentionInputListener;
    }

    public interface OnMentionInputListener {
        void onMentionInput(String str);
    }

    public class HackInputConnection extends InputConnectionWrapper {
        public EditText editText;

        public HackInputConnection(InputConnection inputConnection, boolean z, ChatInputEditText chatInputEditText) {
            super(inputConnection, z);
            this.editText = chatInputEditText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectionStart = this.editText.getSelectionStart();
                int selectionEnd = this.editText.getSelectionEnd();
                Range range = ChatInputEditText.rangeContaining(ChatInputEditText.this, selectionStart, selectionEnd);
                if (range != null && range.start >= 0 && range.end <= this.editText.getText().length() && range.start <= range.end) {
                    if (ChatInputEditText.isDeleting(ChatInputEditText.this) || selectionStart == range.start) {
                        ChatInputEditText.setDeleting(ChatInputEditText.this, false);
                        return super.sendKeyEvent(keyEvent);
                    }
                    ChatInputEditText.setDeleting(ChatInputEditText.this, true);
                    ChatInputEditText.setLastRange(ChatInputEditText.this, range);
                    CharSequence text = this.editText.getText();

                    if (text == null || range.start < 0 || range.end > text.length()) {
                        Logger.logInfo(StringScrambler.scramble("").intern() + range.start + StringScrambler.scramble("").intern() + range.end);
                        return true;
                    }
                    this.editText.setSelection(range.start, range.end);
                    sendKeyEvent(new KeyEvent(0, 67));
                    return true;
                }
                ChatInputEditText.setDeleting(ChatInputEditText.this, false);
                return super.sendKeyEvent(keyEvent);
            }
            return super.sendKeyEvent(keyEvent);
        }

        @Override
        public boolean deleteSurroundingText(int i, int i2) {
            if (i == 1 && i2 == 0) {
                return sendKeyEvent(new KeyEvent(0, 67)) && sendKeyEvent(new KeyEvent(1, 67));
            }
            return super.deleteSurroundingText(i, i2);
        }
    }

    public static class Range {
        public int end;
        public String id;
        public int start;
        public String text;

        public Range(int i, int i2, String str, String str2) {
            this.start = i;
            this.end = i2;
            this.id = str;
            this.text = str2;
        }

        public boolean contains(int i, int i2) {
            return this.start <= i && this.end >= i2;
        }

        public int nearestEdge(int i) {
            return (i - this.start) - (this.end - i) >= 0 ? this.end : this.start;
        }

        public boolean matchesBounds(int i, int i2) {
            int i3 = this.start;
            if (i3 != i || this.end != i2) {
                return i3 == i2 && this.end == i;
            }
            return true;
        }

        public boolean intersectsInterior(int i, int i2) {
            int i3 = this.start;
            return (i > i3 && i < this.end) || (i2 > i3 && i2 < this.end);
        }
    }

    public class MentionTextWatcher implements TextWatcher {

        private MentionTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (i3 == 1 && !TextUtils.isEmpty(charSequence) && ChatInputEditText.this.hasFocus()) {
                char charAt = charSequence.toString().charAt(i);
                for (String str : (List<String>) ChatInputEditText.getTriggerChars(ChatInputEditText.this)) {
                    if (str.equals(String.valueOf(charAt)) && ChatInputEditText.getMentionListener(ChatInputEditText.this) != null) {
                        ChatInputEditText.getMentionListener(ChatInputEditText.this).onMentionInput(str);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    }
}
