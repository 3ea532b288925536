/*
 * One process-wide holder that carries data between the contact picker and the screens that open
 * it. A caller stores the ids to preselect before opening the picker. The picker stores its
 * choices as ResultModel rows for the caller to read afterwards. Nothing is cleared automatically,
 * so values stay until the next setter call and every later reader sees them.
 */
package com.alneno.imsdk.contact.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Hands the contact picker's input and output between screens: the ids to show as already chosen, and the
 * chosen contacts / groups when the picker closes.
 */
public final class GroupSendTransfer {

    /**
     * Built eagerly when the class loads; the fields below are read and written without any
     * synchronization.
     */
    private static final GroupSendTransfer INSTANCE = new GroupSendTransfer();

    /**
     * Null until a caller sets it. The set is kept as given, not copied, so later changes the
     * caller makes to it show here.
     */
    private Set<String> selectedIds;
    /**
     * Starts empty and is never null through setResult, which turns null into a new empty list.
     */
    private List<ResultModel> results = new ArrayList<>();

    private GroupSendTransfer() {
    }

    public static GroupSendTransfer getInstance() {
        return INSTANCE;
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(Set<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    /** The ids to preselect (e.g. the contact a group is being created with). */
    public void setUidSet(Set<String> uidSet) {
        // Has the same effect as setSelectedIds.
        setSelectedIds(uidSet);
    }

    public List<ResultModel> getResults() {
        // Returns the stored list itself, so changes made by one reader are seen by the next.
        return results;
    }

    public void setResult(List<ResultModel> results) {
        this.results = results == null ? new ArrayList<>() : results;
    }

    /** A chosen contact (type 306) or group (type 305). */
    public static class ResultModel {
        public static final int TYPE_GROUP = 305;
        public static final int TYPE_CONTACT = 306;

        private final int type;
        private final String id;
        private final String name;
        private final String avatar;
        private final String roleName;
        private final String roleNameEn;

        /**
         * Contact form: sets the contact type and keeps both role names.
         */
        public ResultModel(String id, String name, String avatar, String roleName, String roleNameEn) {
            this.type = TYPE_CONTACT;
            this.id = id;
            this.name = name;
            this.avatar = avatar;
            this.roleName = roleName;
            this.roleNameEn = roleNameEn;
        }

        /**
         * Group form: sets the group type and leaves both role names null.
         */
        public ResultModel(String groupId, String groupName, String groupAvatar) {
            this.type = TYPE_GROUP;
            this.id = groupId;
            this.name = groupName;
            this.avatar = groupAvatar;
            this.roleName = null;
            this.roleNameEn = null;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }
    }
}
