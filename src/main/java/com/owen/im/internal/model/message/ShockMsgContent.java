/*
 * Plain holder for five string fields, each with a getter and a setter; the getters never return
 * null.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

public class ShockMsgContent {
    /**
     * The fields are package-private, so code in this package can read them directly and bypass
     * the null-to-empty getters.
     */
    String bubble_message;
    String top_message;
    String group_name;
    String owner_name;
    String group_id;

    /**
     * Reads the field once and returns an empty string for null; every getter here follows the
     * same rule, while the setters store null as given.
     */
    public String getBubble_message() {
        String bubble_message = this.bubble_message;
        return bubble_message == null ? "" : bubble_message;
    }

    public String getGroup_id() {
        String group_id = this.group_id;
        return group_id == null ? "" : group_id;
    }

    public String getGroup_name() {
        String group_name = this.group_name;
        return group_name == null ? "" : group_name;
    }

    public String getOwner_name() {
        String owner_name = this.owner_name;
        return owner_name == null ? "" : owner_name;
    }

    public String getTop_message() {
        String top_message = this.top_message;
        return top_message == null ? "" : top_message;
    }

    public void setBubble_message(String bubble_message) {
        this.bubble_message = bubble_message;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setTop_message(String top_message) {
        this.top_message = top_message;
    }

    /**
     * Reads the raw fields, so a field that was never set prints as null here even though its
     * getter returns an empty string.
     */
    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + bubble_message + ""
                + StringScrambler.scramble("").intern() + top_message + ""
                + StringScrambler.scramble("").intern() + group_name + ""
                + StringScrambler.scramble("").intern() + owner_name + ""
                + StringScrambler.scramble("").intern() + group_id + "";
    }
}
