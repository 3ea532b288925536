package com.alneno.imsdk.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;


import app.client.module.feature.chat.activity.GroupNickActivity;

import com.alneno.imsdk.contact.adapter.ContactInviteAdapter;
import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.chad.library.adapter.base.entity.node.BaseNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupsAndContactsTest {

    private static SecondNode member(String uid, boolean enabled, int disableStatus) {
        SecondNode node = new SecondNode(uid.substring(0, 1).toUpperCase());
        node.setFriendUserUID(uid);
        node.setEnabled(enabled);
        node.setDisableStatus(disableStatus);
        return node;
    }

    private static FirstNode section(int type, SecondNode... members) {
        FirstNode node = new FirstNode();
        node.setType(type);
        node.setChildNode(new ArrayList<>(Arrays.asList(members)));
        return node;
    }

    /** Creating a group: "select all" of a section picks only pickable members, up to the limit, each person once. */
    @Test
    public void groupPickerSelectsPickableMembersOnceUpToTheLimit() {
        NodeAdapter adapter = new NodeAdapter(false);
        SecondNode ann = member("ann", true, 0);
        SecondNode bob = member("bob", true, 0);
        SecondNode locked = member("cid", false, 0);
        SecondNode banned = member("dan", true, 1);
        SecondNode eve = member("eve", true, 0);
        FirstNode subset = section(1, locked, banned, ann, bob, eve);
        FirstNode otherSubset = section(1, member("ann", true, 0));
        List<BaseNode> all = new ArrayList<>(Arrays.asList(subset, otherSubset));
        adapter.setAllNodes(all);
        adapter.setNewInstance(all);
        List<List> reported = new ArrayList<>();
        adapter.setOnClickListener(new NodeAdapter.onClickListener() {
            @Override public void onFirstNodeClick(FirstNode data) { }
            @Override public void onSecondNodeClick(BaseNode data) { }
            @Override public void onSelectionChanged(List selectedNodes) { reported.add(new ArrayList(selectedNodes)); }
        });

        adapter.setChildrenSelected(subset, true, 2);

        assertTrue(ann.isSelected());
        assertTrue(bob.isSelected());
        assertFalse(eve.isSelected());
        assertFalse(locked.isSelected());
        assertFalse(banned.isSelected());
        // the same person in another section follows, but is reported once
        assertTrue(((SecondNode) otherSubset.getChildNode().get(0)).isSelected());
        assertEquals(1, reported.size());
        assertEquals(Arrays.asList(ann, bob), reported.get(0));
    }

    /** Group call picker: confirming again after unticking someone hands on only who is ticked now, each once. */
    @Test
    public void callPickerConfirmedTwiceHandsOnTheCurrentSelection() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInviteAdapter adapter = new ContactInviteAdapter(R.layout.item_contact_invite, false, host);
        ContactEntity ann = new ContactEntity();
        ann.setFriendUserUID("ann");
        ContactEntity bob = new ContactEntity();
        bob.setFriendUserUID("bob");
        adapter.toggleChecked(ann);
        adapter.toggleChecked(bob);
        adapter.getSelectedContacts();
        adapter.toggleChecked(bob);
        assertEquals(Arrays.asList(ann), adapter.getSelectedContacts());
    }

    /**
     * Renaming a group: GroupNickActivity.start puts the group id, the name and the mode under one hidden extra key,
     * so the group id arrives as null; and BaseActivity looks up the binding's inflate method by a hidden name, so
     * the screen gets no layout and stops in initView (showRightTv finds no action bar). Hidden-string stops.
     */
    @Test
    public void groupRenameStopsAtTheHiddenExtraKeyAndInflateName() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        GroupNickActivity.start(settings, "g1", "My group", true);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupNickActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getExtras().size());

        ActivityController<GroupNickActivity> screen = Robolectric.buildActivity(GroupNickActivity.class, intent);
        NullPointerException stop = assertThrows(NullPointerException.class, screen::setup);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("showRightTv")));
        assertNull(screen.get().mBinding);
        assertNull(screen.get().groupId);
    }

    /** Contacts sync: a later sync asks again from the first page of online ids, without the ids of the last one. */
    @Test
    public void onlineIdsSyncStartsAgainFromTheFirstPage() {
        ContactInitializer.nextOnlinePage();
        ContactInitializer.getOnlineFriendIds().add("ann");
        ContactInitializer.fetchOnlineIds("me");
        assertEquals(1, ContactInitializer.currentOnlinePage());
        assertTrue(ContactInitializer.getOnlineFriendIds().isEmpty());
    }
}
