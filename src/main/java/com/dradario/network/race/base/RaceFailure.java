/*
 * Holds the tag and throwable of the failed side of a race and renders them as one string in
 * toString. The tag sits between fixed text pieces. A null cause becomes a fixed piece, and two
 * exact class names have their toString appended as is. Any other cause has its toString passed
 * through escapeAndAppend and wrapped in two copies of one delimiter text.
 */
package com.dradario.network.race.base;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 竞速失败一侧的原始信息。
 */
public class RaceFailure {

    private final String tag;

    private final Throwable cause;

    public RaceFailure(String tag, Throwable cause) {
        this.tag = tag;
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(256);
        builder.append(StringScrambler.scramble("")
                .intern()).append(tag).append(StringScrambler.scramble("")
                .intern());
        // The constructor accepts a null cause, so this branch writes fixed text instead of
        // dereferencing it.
        if (cause == null) {
            builder.append(StringScrambler.scramble("")
                    .intern());
        } else {
            String causeType = cause.getClass().getName();
            // This compares the exact runtime class name, so subclasses of these two types fall
            // through to the escaped branch.
            if (causeType.equals(StringScrambler.scramble("")
                    .intern())
                || causeType.equals(StringScrambler.scramble("")
                    .intern())) {
                builder.append(cause.toString()); // unquoted literal
            } else {
                String causeStr = cause.toString();
                String escapedCauseStr = StringScrambler.scramble("")
                        .intern();
                builder.append(escapedCauseStr);
                escapeAndAppend(builder, causeStr);
                builder.append(escapedCauseStr);
            }
        }
        builder.append(StringScrambler.scramble("")
                .intern());
        return builder.toString();
    }

    // note: minimalistic, just deal with the double-quote case, and backslash
    private static void escapeAndAppend(StringBuilder sb, String raw) {
        // Copies raw into sb one char at a time and replaces only double quotes and backslashes
        // with fixed text. Every other character, control characters included, is copied
        // unchanged.
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            switch (c) {
                case '\"':
                    sb.append(StringScrambler.scramble("")
                            .intern());
                    break;
                case '\\':
                    sb.append(StringScrambler.scramble("")
                            .intern());
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
    }
}
