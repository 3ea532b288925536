/*
 * Turns a file name into the icon and short type label shown on file messages. A static map,
 * filled once when the class loads, links lowercased extensions to icon resources. Both lookups
 * take FileUtil's extension for the name, lowercase it and check it against that map, falling back
 * to a generic icon or label when the extension is absent.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.cache.file.FileUtil;

import java.util.HashMap;
import java.util.Map;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Maps file extensions to icon resources.
 */
public class MessageFileIcons {

    /**
     * Keys must be lowercase, because lookups always lowercase the extension first and a key
     * holding capitals could never be found. Several keys share one icon.
     */
    public static final Map<String, Integer> iconResByExtension = new HashMap<>();

    static {
        // The entries are grouped by icon: documents, archives, video, audio, then images. If the
        // same key is put twice, the later put replaces the earlier one.
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_doc);

        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_zip);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_zip);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_zip);

        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_vid);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_vid);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_vid);

        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_aud);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_aud);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_aud);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_aud);

        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
        iconResByExtension.put(StringScrambler.scramble("").intern(), R.drawable.ic_message_file_img);
    }

    /**
     * Uses the map only to tell known extensions from unknown ones. A known extension is returned
     * upper-cased as the label; otherwise a fixed fallback label is upper-cased and returned. This
     * way the label and getFileIconRes agree on which names count as known.
     */
    public static String getFileTypeLabel(String fileName) {
        String fileTypeLabel = FileUtil.getExtname(fileName).toLowerCase();
        if (iconResByExtension.get(fileTypeLabel) == null) {
            fileTypeLabel = StringScrambler.scramble("").intern();
        }
        return fileTypeLabel.toUpperCase();
    }

    /**
     * Returns the mapped drawable, or ic_message_file_unknown when the lowercased extension has no
     * entry.
     */
    public static int getFileIconRes(String fileName) {
        String extension = FileUtil.getExtname(fileName).toLowerCase();

        Integer predefined = iconResByExtension.get(extension);
        if (predefined != null) {
            return predefined;
        }

        return R.drawable.ic_message_file_unknown;
    }

    /**
     * These aliases let callers use either name; each returns exactly what its target returns.
     */
    public static int getIconRes(String fileName) {
        return getFileIconRes(fileName);
    }

    public static String getExtension(String fileName) {
        return getFileTypeLabel(fileName);
    }
}
