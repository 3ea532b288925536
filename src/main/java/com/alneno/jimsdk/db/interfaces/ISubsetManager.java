/*
 * Declares the subset store that SubsetManager backs with a WCDB table. Implementations supply the
 * seven abstract operations. The default methods are aliases layered on them, and friend lookup
 * reaches into the contact store through DbManager.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;

import java.util.List;

/** Friend subsets (user groups) in the business store. */
public interface ISubsetManager {
    void save(SubsetEntity entity);

    void insertAll(List<SubsetEntity> entities);

    void delete(String ugUuid);

    void clear();

    List<SubsetEntity> queryAll();

    /** The subset with this uuid; with null, the default subset. */
    SubsetEntity getSubset(String ugUuid);

    /**
     * Null is rejected here because getSubset(null) returns the default subset, which would make
     * contains(null) true whenever one exists.
     */
    default boolean contains(String ugUuid) {
        return ugUuid != null && getSubset(ugUuid) != null;
    }

    default boolean hasSubset(String ugUuid) {
        return contains(ugUuid);
    }

    default void saveSubset(SubsetEntity entity) {
        save(entity);
    }

    default void deleteSubset(String ugUuid) {
        delete(ugUuid);
    }

    default SubsetEntity querySubset(String ugUuid) {
        return getSubset(ugUuid);
    }

    /** The subset that the friend is in. */
    default SubsetEntity querySubsetByFriendUid(String friendUid) {
        // A contact with no subset uuid falls through to getSubset(null), so such a friend reports
        // the default subset; an unknown uid gives null.
        ContactEntity contact = DbManager.getInstance().getContactManager().getContact(friendUid);
        return contact == null ? null : getSubset(contact.getUgUuid());
    }
}
