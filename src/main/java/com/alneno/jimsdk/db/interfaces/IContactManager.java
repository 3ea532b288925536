/*
 * Contract for the contact store. The abstract methods save, delete, update and query
 * ContactEntity rows by friend uid, subset id or keyword. The default methods add no storage of
 * their own: they only forward to the abstract ones under other names, or build small results from
 * getContact and hasContact. An implementation of the abstract set therefore serves every caller,
 * whichever name it uses.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/** Contacts (friends) of the signed-in user in the business store; the screens' other names hand on to the store's methods. */
public interface IContactManager {
    void saveContacts(List<ContactEntity> contacts);

    void saveContact(ContactEntity contact);

    void deleteContacts(List<ContactEntity> contacts);

    void deleteContact(String friendUid);

    void updateNickname(String friendUid, String nickname);

    /**
     * Writes the remark and the descriptive remark together.
     */
    void updateRemarks(String friendUid, String remarks, String descRemark);

    void updateOnlineStatus(String friendUid, int status);

    void updateLatestIpAndArea(String friendUid, String latestIp, String latestArea);

    /**
     * Takes only a subset id; clearSubset forwards here.
     */
    void resetUgUuid(String ugUuid);

    void updateUgUuid(String friendUid, String ugUuid);

    List<ContactEntity> searchContacts(String keyword);

    List<ContactEntity> getAllFriends();

    ContactEntity getContact(String friendUid);

    boolean hasContact(String friendUid);

    /**
     * ContactUtil passes true for includeNull only for the default subset.
     */
    List<ContactEntity> findByUgUuid(String ugUuid, boolean includeNull);

    String getRemark(String friendUid);

    List<ContactEntity> getContactsByUids(List<String> uids);

    /**
     * This getter and the three after it all return getContact's result unchanged.
     */
    default ContactEntity getContactById(String friendUid) {
        return getContact(friendUid);
    }

    default ContactEntity getContactByUid(String friendUid) {
        return getContact(friendUid);
    }

    default ContactEntity queryContact(String friendUid) {
        return getContact(friendUid);
    }

    default ContactEntity findContact(String friendUid) {
        return getContact(friendUid);
    }

    default boolean isFriend(String friendUid) {
        return hasContact(friendUid);
    }

    /** A contact whose session status is not normal (0) is blocked. */
    default boolean isBlocked(String friendUid) {
        // A uid with no stored contact returns false.
        ContactEntity contact = getContact(friendUid);
        return contact != null && contact.getUserSessionStatus() != 0;
    }

    default List<ContactEntity> getAllContacts() {
        return getAllFriends();
    }

    default List<ContactEntity> getContacts() {
        return getAllFriends();
    }

    default void insertContacts(List<ContactEntity> contacts) {
        saveContacts(contacts);
    }

    default void removeFriend(String friendUid) {
        deleteContact(friendUid);
    }

    default void clearSubset(String ugUuid) {
        resetUgUuid(ugUuid);
    }

    default void updateSubset(String friendUid, String ugUuid) {
        updateUgUuid(friendUid, ugUuid);
    }

    default void updateIpAndArea(String friendUid, String latestIp, String latestArea) {
        updateLatestIpAndArea(friendUid, latestIp, latestArea);
    }

    default void updateFriendRemark(String friendUid, String remarks, String descRemark) {
        updateRemarks(friendUid, remarks, descRemark);
    }

    default void updateContactName(String friendUid, String nickname) {
        updateNickname(friendUid, nickname);
    }

    default String getRemarks(String friendUid) {
        return getRemark(friendUid);
    }

    default String getNickNameByUid(String friendUid) {
        // Null both when the contact is missing and when its nickname is null.
        ContactEntity contact = getContact(friendUid);
        return contact == null ? null : contact.getNickname();
    }

    default List<ContactEntity> queryBySubset(String ugUuid, boolean includeNull) {
        return findByUgUuid(ugUuid, includeNull);
    }

    default List<ContactEntity> querySubsetContacts(String ugUuid, boolean includeNull) {
        return findByUgUuid(ugUuid, includeNull);
    }

    /** Stores the file helper as a system contact (user type 1) under the given uid and name. */
    default void addFileHelper(String friendUid, String nickname) {
        // Reuses the stored row when there is one, so its other fields survive. Otherwise it
        // starts a new row with only the uid set.
        ContactEntity helper = getContact(friendUid);
        if (helper == null) {
            helper = new ContactEntity();
            helper.setFriendUserUID(friendUid);
        }
        helper.setUserType(1);
        // The same name goes into both nickname and userName.
        helper.setNickname(nickname);
        helper.setUserName(nickname);
        saveContact(helper);
    }
}
