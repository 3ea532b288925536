/*
 * Reads every subset from the store, sorts them by ascending order, and loads each subset's
 * contacts. Each contact is marked online or not through OnlineStatusHelper, and the results are
 * wrapped as adapter parent and child rows. It also writes the contacts and the online count back
 * onto each SubsetEntity. The class keeps no state; the lazily built single instance is only a
 * shared access point.
 */
package com.alneno.imsdk.contact.util;

import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.imsdk.contact.adapter.ContactSubsetAdapter;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the contact subsets (分组) tree from the local store.
 */
public class ContactUtil {
    private static volatile ContactUtil instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from both creating one.
     */
    public static ContactUtil getInstance() {
        if (instance == null) {
            synchronized (ContactUtil.class) {
                if (instance == null) {
                    instance = new ContactUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Every subset in its order, each with its friends (the default subset also takes the friends in no subset)
     * and their online state.
     */
    public List<ContactSubsetAdapter.ParentVO> loadSubsetList() {
        List<ContactSubsetAdapter.ParentVO> result = new ArrayList<>();
        List<SubsetEntity> subsets = DbManager.getInstance().getSubsetManager().queryAll();
        // No subsets stored gives an empty list, not null.
        if (subsets == null) {
            return result;
        }
        // Sorts a copy, so the list the store returned keeps its own order.
        subsets = new ArrayList<>(subsets);
        // Ascending by ugOrder, so orders 3, 1, 2 come out as 1, 2, 3. Long.compare avoids the
        // overflow a subtraction of two longs could hit.
        Collections.sort(subsets, (a, b) -> Long.compare(a.getUgOrder(), b.getUgOrder()));
        OnlineStatusHelper online = OnlineStatusHelper.getInstance();
        for (SubsetEntity subset : subsets) {
            // The second argument is true only for the default subset, which is how that subset
            // also receives the friends with no subset.
            List<ContactEntity> contacts = DbManager.getInstance().getContactManager()
                    .findByUgUuid(subset.getUgUuid(), subset.isDefaultSubset());
            List<ContactSubsetAdapter.ChildVO> children = new ArrayList<>();
            int onlineCount = 0;
            // A null contact list leaves the subset with no children and an online count of 0, and
            // null is stored as its contact list.
            if (contacts != null) {
                for (ContactEntity contact : contacts) {
                    boolean isOnline = online.isOnline(contact.getFriendUserUID());
                    if (isOnline) {
                        onlineCount++;
                    }
                    children.add(new ContactSubsetAdapter.ChildVO(contact, isOnline));
                }
            }
            // Changes the entity the store returned: its transient list and count now reflect this
            // load, so 5 contacts with 2 online give onlineCount 2.
            subset.setContactList(contacts);
            subset.setOnlineCount(onlineCount);
            result.add(new ContactSubsetAdapter.ParentVO(subset, children));
        }
        return result;
    }
}
