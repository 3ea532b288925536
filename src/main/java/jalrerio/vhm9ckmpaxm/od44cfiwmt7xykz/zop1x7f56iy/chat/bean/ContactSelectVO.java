/*
 * Wraps either a contact or a group behind one interface. The constructor sets type and only the
 * matching entity, and every getter dispatches on type to read that entity. splitUids turns a
 * mixed selection into the two id lists.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

import android.util.Pair;

import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One picked recipient of a broadcast: a contact (type 306) or a group (type 305).
 */
public class ContactSelectVO {
    public static final int TYPE_GROUP = 305;
    public static final int TYPE_CONTACT = 306;

    public int type;
    public ContactEntity contact;
    public GroupListEntity group;

    public ContactSelectVO(ContactEntity contact) {
        this.type = TYPE_CONTACT;
        this.contact = contact;
    }

    public ContactSelectVO(GroupListEntity group) {
        this.type = TYPE_GROUP;
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        // Reads only the entity that matches type, so the other one may be null.
        return type == TYPE_GROUP ? group.getGroupId() : contact.getFriendUserUID();
    }

    public String getName() {
        return type == TYPE_GROUP ? group.getGroupName() : contact.getNickNameOrRemark();
    }

    public String getAvatar() {
        return type == TYPE_GROUP ? group.getGroupAvatar() : contact.getAvatar();
    }

    public String getRoleName() {
        // Groups have no role, so both role getters return null for them.
        return type == TYPE_CONTACT ? contact.getRoleName() : null;
    }

    public String getRoleNameEn() {
        return type == TYPE_CONTACT ? contact.getRoleNameEn() : null;
    }

    /** Splits the picked recipients into (contact uids, group ids). */
    public static Pair<List<String>, List<String>> splitUids(List<ContactSelectVO> list) {
        List<String> userUids = new ArrayList<>();
        List<String> groupUids = new ArrayList<>();
        // A null list gives two empty lists, and an unknown type is skipped. Example: contact c1,
        // group g1 and contact c2 give ([c1, c2], [g1]), with order kept.
        if (list != null) {
            for (ContactSelectVO vo : list) {
                if (vo.type == TYPE_GROUP) {
                    groupUids.add(vo.group.getGroupId());
                } else if (vo.type == TYPE_CONTACT) {
                    userUids.add(vo.contact.getFriendUserUID());
                }
            }
        }
        return new Pair<>(userUids, groupUids);
    }
}
