/*
 * Comparator over untyped objects that reads a word and a pinyin from ContactEntity,
 * GroupListEntity or SecondNode values. Rows whose word starts with an ASCII letter come first,
 * ordered by the whole word ignoring case. Rows with any other word, or none, come after. When the
 * words are equal, or both rows are non-letter rows, pinyin decides, ignoring case.
 */
package com.alneno.imsdk.contact.util;

import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;

import java.util.Comparator;

/**
 * Orders contacts, groups and picker rows by their index letter (A–Z, with "#" and other signs last) and then
 * by pinyin, as the side index bar of the contact lists expects.
 */
public class SortComparator implements Comparator<Object> {

    /**
     * Any other type gives null, which sorts as a non-letter row.
     */
    private static String word(Object o) {
        if (o instanceof ContactEntity) return ((ContactEntity) o).getWord();
        if (o instanceof GroupListEntity) return ((GroupListEntity) o).getWord();
        if (o instanceof SecondNode) return ((SecondNode) o).getWord();
        return null;
    }

    private static String pinyin(Object o) {
        if (o instanceof ContactEntity) return ((ContactEntity) o).getPinyin();
        if (o instanceof GroupListEntity) return ((GroupListEntity) o).getPinyin();
        if (o instanceof SecondNode) return ((SecondNode) o).getPinyin();
        return null;
    }

    private static boolean isLetter(String w) {
        // Only A–Z and a–z pass. A CJK character or an accented letter counts as a letter for
        // Character.isLetter but is 128 or above, so it falls into the trailing group with "#".
        return w != null && w.length() > 0 && Character.isLetter(w.charAt(0)) && w.charAt(0) < 128;
    }

    @Override
    public int compare(Object a, Object b) {
        String wa = word(a);
        String wb = word(b);
        boolean la = isLetter(wa);
        boolean lb = isLetter(wb);
        if (la != lb) {
            // For example, "B" against "#": only "B" is a letter, so this returns -1 and "B" goes
            // first.
            return la ? -1 : 1;
        }
        if (la) {
            // Both words are non-null here, since isLetter rejects null. The whole word is
            // compared, not only its first character.
            int c = wa.toUpperCase().compareTo(wb.toUpperCase());
            if (c != 0) return c;
        }
        String pa = pinyin(a);
        String pb = pinyin(b);
        // Missing pinyin counts as empty, so that row sorts before any other row with the same
        // word.
        if (pa == null) pa = "";
        if (pb == null) pb = "";
        return pa.compareToIgnoreCase(pb);
    }
}
