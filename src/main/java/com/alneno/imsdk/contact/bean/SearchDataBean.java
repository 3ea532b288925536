/*
 * Wraps one global-search result row for a multi-type adapter. The fixed item type picks the row
 * kind, and the caller fills whichever entity field that kind uses while the others stay null.
 */
package com.alneno.imsdk.contact.bean;

import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.jetim.model.conversation.SearchMessageBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the global search list: a section title, a contact, a group, a message or a "more" footer
 * (the row kind is the item type).
 */
public class SearchDataBean implements MultiItemEntity {
    /**
     * Final, so a row's kind is fixed at construction and getItemType always returns this value.
     */
    private final int itemType;
    private ContactEntity contactEntity;
    private GroupListEntity groupEntity;
    private SearchMessageBean messageBean;

    /**
     * Only the kind is required; title and footer rows can leave all three entity fields null.
     */
    public SearchDataBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ContactEntity getContactEntity() {
        return contactEntity;
    }

    public void setContactEntity(ContactEntity contactEntity) {
        this.contactEntity = contactEntity;
    }

    public GroupListEntity getGroupEntity() {
        return groupEntity;
    }

    public void setGroupEntity(GroupListEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public SearchMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(SearchMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
