/*
 * Holds a group id and the removed user uids, and has no setters.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload telling a group chat which members were removed.
 */
public class GroupRemoveUserBean {
    private String groupId;
    private List<String> userUids;

    public String getGroupId() {
        return groupId;
    }

    public List<String> getUserUids() {
        // A null list yields a fresh empty list, so callers can loop without a null check, but
        // items added to it are not kept.
        return userUids == null ? new ArrayList<>() : userUids;
    }
}
