/*
 * Keeps a local contact table in step with callers and holds two in-memory views of it: an LRU
 * cache of up to 100 contact entities keyed by friend UID, and a map from friend UID to remark.
 * Writes go to the table first and then refresh the cache, while most reads go straight to the
 * table and add role names from the role config before returning. The constructor loads every
 * remark at once so getRemark can answer from memory. Most mutating paths run under one reentrant
 * lock, which the cache helpers take again when called from inside those sections.
 */
package com.alneno.jimsdk.db.wcdb;

import android.text.TextUtils;
import android.util.LruCache;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtils;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.tencent.wcdb.base.Value;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;
import com.tencent.wcdb.winq.Column;
import com.tencent.wcdb.winq.Expression;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.DBContactEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.db.interfaces.IContactManager;
import com.alneno.jimsdk.utils.SortComparator;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ContactManager implements IContactManager {
    /**
     * Set once in the constructor and used by every method; preloadRemarks reads it, so it must be
     * assigned before that call.
     */
    public final Table<ContactEntity> table;
    public final Lock lock = new ReentrantLock();
    /**
     * Bounded at 100 entries; LruCache evicts the least recently used contact when a put would
     * exceed that, so a miss here does not mean the row is absent.
     */
    public final LruCache<String, ContactEntity> entityCache = new LruCache<>(100);
    /**
     * Filled by preloadRemarks at construction, then updated by saveContact, saveContacts and
     * updateRemarks; a null remark is stored as a null value, which HashMap permits.
     */
    public Map<String, String> remarkMap = new HashMap<>(); // friendUid -> remark

    public ContactManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBContactEntity.INSTANCE);

        // Must run after the table field is assigned, since it queries the table.
        preloadRemarks();
    }

    // ==================== 插入/更新 ====================

    @Override
    public void saveContacts(List<ContactEntity> contacts) {
        if (contacts == null || contacts.isEmpty()) return;
        long start = System.currentTimeMillis();
        lock.lock();
        try {
            // Rows are written as given; unlike saveContact, generatePy is not called on them
            // here.
            table.insertOrReplaceObjects(contacts);
            // Cache and remark map are touched only after the insert returns, so an exception from
            // the insert skips every update in this loop.
            for (ContactEntity c : contacts) {
                // The lock is already held, and cacheContact takes it again; ReentrantLock allows
                // this from the same thread.
                cacheContact(c.getFriendUserUID(), c);
                cacheRemark(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        LogUtils.dTag("aaaaaaaaaaa", StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
    }

    @Override
    public void saveContact(ContactEntity contact) {
        if (contact == null) return;
        long start = System.currentTimeMillis();
        // The remark is recorded before the lock and the insert, so it reaches the remark map even
        // if the write below throws.
        cacheRemark(contact);
        lock.lock();
        try {
            // Regenerates the derived pinyin fields from the current names so the stored row
            // carries them.
            contact.generatePy();
            table.insertOrReplaceObject(contact);
            cacheContact(contact.getFriendUserUID(), contact);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        LogUtils.dTag("aaaaaaaaaaa", StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
    }

    // ==================== 删除 ====================

    @Override
    public void deleteContacts(List<ContactEntity> contacts) {
        if (contacts == null || contacts.isEmpty()) return;
        long start = System.currentTimeMillis();
        try {
            // All UIDs are gathered first so the rows go in one delete with an IN condition
            // instead of one statement per contact.
            List<String> uids = new ArrayList<>();
            for (ContactEntity c : contacts) {
                uids.add(c.getFriendUserUID());
            }
            table.deleteObjects(DBContactEntity.friendUserUID.in(uids));
            // Evicts only after the delete returns; if it throws, the cached entities stay.
            for (ContactEntity c : contacts) {
                evictCache(c.getFriendUserUID());
            }
            LogUtils.dTag("aaaaaaaaaaa", StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteContact(String friendUid) {
        if (TextUtils.isEmpty(friendUid)) return;
        long start = System.currentTimeMillis();
        try {
            // Deletes every row with this UID; the entity cache is cleared next, but the remark
            // map keeps its entry.
            table.deleteObjects(DBContactEntity.friendUserUID.eq(friendUid));
            evictCache(friendUid);
            LogUtils.dTag("aaaaaaaaaaa", StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== 更新 ====================

    @Override
    public void updateNickname(String friendUid, String nickname) {
        if (TextUtils.isEmpty(friendUid)) return;
        long start = System.currentTimeMillis();
        lock.lock();
        try {
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            // Writes nothing when the row is missing, the new nickname is empty, or it equals the
            // stored one; e.g. stored "Amy" and new "Amy" leaves table and cache untouched.
            if (entity != null && !TextUtils.isEmpty(nickname) && !nickname.equals(entity.getNickname())) {
                entity.setNickname(nickname);
                // The nickname change alters the derived pinyin, word and jianpin values, so all
                // four columns are recomputed and written together below.
                entity.generatePy();
                cacheContact(friendUid, entity);
                table.updateRow(new Value[]{new Value(nickname), new Value(entity.getPinyin()), new Value(entity.getWord()), new Value(entity.getJianpin())}, new Column[]{DBContactEntity.nickname, DBContactEntity.pinyin, DBContactEntity.word, DBContactEntity.jianpin}, DBContactEntity.friendUserUID.eq(friendUid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        LogUtils.dTag("aaaaaaaaaaa", (System.currentTimeMillis() - start) + "");
    }

    @Override
    public void updateRemarks(String friendUid, String remarks, String descRemark) {
        if (TextUtils.isEmpty(friendUid)) return;
        long start = System.currentTimeMillis();
        // Runs before the lookup, so the remark map gets the new remark even if no row exists for
        // this UID; descRemark is kept only in the entity and table.
        putRemark(friendUid, remarks);
        lock.lock();
        try {
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            if (entity != null) {
                entity.setRemarks(remarks);
                entity.setDescRemark(descRemark);
                cacheContact(friendUid, entity);
                table.updateRow(new Value[]{new Value(remarks), new Value(descRemark)}, new Column[]{DBContactEntity.remarks, DBContactEntity.descRemark}, DBContactEntity.friendUserUID.eq(friendUid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        // Runs after the lock is released; any Throwable from this refresh is dropped, so a
        // failure here never undoes the remark already saved.
        try {
            OIM oim = OIM.getInstance();
            if (oim != null && oim.getConversationManager() != null) {
                oim.getConversationManager().refreshConversation(friendUid);
            }
        } catch (Throwable ignored) {
        }
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
    }

    @Override
    public void updateOnlineStatus(String friendUid, int status) {
        if (TextUtils.isEmpty(friendUid)) return;
        lock.lock();
        try {
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            // Skips the write when the stored status already matches.
            if (entity != null && entity.getOnlineStatus() != status) {
                entity.setOnlineStatus(status);
                cacheContact(friendUid, entity);
                table.updateValue(status, DBContactEntity.onlineStatus, DBContactEntity.friendUserUID.eq(friendUid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void updateLatestIpAndArea(String friendUid, String latestIp, String latestArea) {
        if (TextUtils.isEmpty(friendUid)) return;
        lock.lock();
        try {
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            // Returning here still releases the lock through the finally block.
            if (entity == null) return;
            // Objects.equals treats two nulls as equal, so a null stored IP compared with a null
            // new IP counts as unchanged.
            if (!Objects.equals(latestIp, entity.getLatestIp()) || !Objects.equals(latestArea, entity.getLatestArea())) {
                entity.setLatestIp(latestIp);
                entity.setLatestArea(latestArea);
                cacheContact(friendUid, entity);
                // Both columns are written whenever either value differs; e.g. a new area with the
                // same IP still rewrites the IP column.
                table.updateValue(latestIp, DBContactEntity.latestIp, DBContactEntity.friendUserUID.eq(friendUid));
                table.updateValue(latestArea, DBContactEntity.latestArea, DBContactEntity.friendUserUID.eq(friendUid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void resetUgUuid(String ugUuid) {
        long start = System.currentTimeMillis();
        lock.lock();
        try {
            // Finds contacts with userType 0 in the given group; each is moved below to the subset
            // returned by getSubset(null), or to a null ugUuid when that returns null.
            List<ContactEntity> list = table.getAllObjects(DBContactEntity.userType.eq(0).and(DBContactEntity.ugUuid.eq(ugUuid)));
            if (!list.isEmpty()) {
                SubsetEntity entity = DbManager.getInstance().getSubsetManager().getSubset(null);
                for (ContactEntity c : list) {
                    c.setUgUuid(entity != null ? entity.getUgUuid() : null);
                    cacheContact(c.getFriendUserUID(), c);
                }
                // Writes the changed objects back whole, one insert-or-replace per entity, rather
                // than updating a single column.
                table.insertOrReplaceObjects(list);
            } else {
                // nothing to move, no log
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
    }

    @Override
    public void updateUgUuid(String friendUid, String ugUuid) {
        if (TextUtils.isEmpty(friendUid)) return;
        long start = System.currentTimeMillis();
        lock.lock();
        try {
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            if (entity != null) {
                // No comparison with the stored value, so the column is written even when
                // unchanged.
                entity.setUgUuid(ugUuid);
                cacheContact(friendUid, entity);
                table.updateValue(ugUuid, DBContactEntity.ugUuid, DBContactEntity.friendUserUID.eq(friendUid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
    }

    // ==================== 查询 ====================

    @Override
    public List<ContactEntity> searchContacts(String keyword) {
        String symbol = StringScrambler.scramble("").intern();
        long start = System.currentTimeMillis();
        try {
            // The keyword is wrapped on both sides before the LIKE match; a null keyword becomes
            // the text "null" by Java string concatenation.
            keyword = symbol + keyword + symbol;
            Expression where = DBContactEntity.nickname.like(keyword)
                    .or(DBContactEntity.remarks.like(keyword))
                    .or(DBContactEntity.userName.like(keyword))
                    .or(DBContactEntity.nicknamePinyin.like(keyword))
                    .or(DBContactEntity.remarksPinyin.like(keyword))
                    .or(DBContactEntity.nicknamePinyin.like(keyword));
            where = DBContactEntity.disableStatus.notEq(4).and(DBContactEntity.userType.eq(0)).and(where);
            List<ContactEntity> result = table.getAllObjects(where);
            for (ContactEntity c : result) {
                fillRoleName(c);
            }
            // Sorts in place after role names are filled in.
            Collections.sort(result, new SortComparator());
            LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<ContactEntity> getAllFriends() {
        long start = System.currentTimeMillis();
        try {
            // Keeps userType 0 rows and drops the one UID given by the fixed value; results come
            // back in table order, unsorted.
            Expression where = DBContactEntity.userType.eq(0).and(DBContactEntity.friendUserUID.notEq(StringScrambler.scramble("").intern()));
            List<ContactEntity> list = table.getAllObjects(where);
            for (ContactEntity c : list) {
                fillRoleName(c);
            }
            LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
            return  list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public ContactEntity getContact(String friendUid) {
        if (TextUtils.isEmpty(friendUid)) return null;
        lock.lock();
        ContactEntity contactEntity;
        try {
            // Only the cache lookup runs under the lock; the table read below runs without it.
            contactEntity = getCachedContact(friendUid);
        } finally {
            lock.unlock();
        }
        if (contactEntity != null) return contactEntity;
        try {
            // A miss falls back to the table; fillRoleName accepts null, and only a found row is
            // cached.
            ContactEntity entity = table.getFirstObject(DBContactEntity.friendUserUID.eq(friendUid));
            fillRoleName(entity);
            if (entity != null) cacheContact(friendUid, entity);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean hasContact(String friendUid) {
        if (TextUtils.isEmpty(friendUid)) return false;
        long start = System.currentTimeMillis();
        try {
            // Loads the matching rows and tests for any; on an exception the method returns false,
            // so an error reads as no such contact.
            List<ContactEntity> list = table.getAllObjects(DBContactEntity.friendUserUID.eq(friendUid));
            LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
            return !list.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<ContactEntity> findByUgUuid(String ugUuid, boolean includeNull) {
        long start = System.currentTimeMillis();
        try {
            // With includeNull, contacts without a group also match; e.g. ugUuid "A" returns rows
            // whose ugUuid is "A" or NULL.
            Expression where = includeNull ? DBContactEntity.ugUuid.eq(ugUuid).or(DBContactEntity.ugUuid.isNull()) : DBContactEntity.ugUuid.eq(ugUuid);
            where = DBContactEntity.userType.eq(0).and(DBContactEntity.friendUserUID.notEq(StringScrambler.scramble("").intern())).and(where);
            List<ContactEntity> list = table.getAllObjects(where);
            for (ContactEntity c : list) {
                fillRoleName(c);
            }
            LogUtils.dTag("aaaaaaaaaaa", StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public String getRemark(String friendUid) {
        // Answers from memory without a table read or the lock; null means no entry or a null
        // stored remark.
        return remarkMap.get(friendUid);
    }

    @Override
    public List<ContactEntity> getContactsByUids(List<String> uids) {
        // Skips the query for an empty list and returns a new empty list, never null.
        if (uids == null || uids.isEmpty()) return new ArrayList<>();
        long start = System.currentTimeMillis();
        try {
            // UIDs with no row are simply absent from the result, which follows table order, not
            // the order of uids.
            List<ContactEntity> list = table.getAllObjects(DBContactEntity.friendUserUID.in(uids));
            for (ContactEntity c : list) {
                fillRoleName(c);
            }
            LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // ==================== 缓存辅助 ====================

    public final ContactEntity getCachedContact(String friendUid) {
        if (TextUtils.isEmpty(friendUid)) return null;
        // A get marks the entry as most recently used; the role name is filled onto the cached
        // object itself, so every holder sees it.
        ContactEntity contactEntity = entityCache.get(friendUid);
        fillRoleName(contactEntity);
        return contactEntity;
    }

    public final void preloadRemarks() {
        long start = System.currentTimeMillis();
        try {
            // Uses the same userType 0 and disableStatus filters as search, and also drops the one
            // fixed UID, so contacts outside these filters get no preloaded remark.
            List<ContactEntity> list = table.getAllObjects(DBContactEntity.userType.eq(0).and(DBContactEntity.disableStatus.notEq(4)).and(DBContactEntity.friendUserUID.notEq(StringScrambler.scramble("").intern())));
            for (ContactEntity c : list) {
                cacheRemark(c);
            }
            LogUtils.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void evictCache(String friendUid) {
        // Empty or null UIDs are ignored, matching the guard in cacheContact.
        if (TextUtils.isEmpty(friendUid)) return;
        lock.lock();
        try {
            entityCache.remove(friendUid);
        } finally {
            lock.unlock();
        }
    }

    public final void cacheContact(String friendUid, ContactEntity entity) {
        // A null entity is never stored, so a cache hit always returns a non-null contact.
        if (TextUtils.isEmpty(friendUid) || entity == null) return;
        lock.lock();
        try {
            entityCache.put(friendUid, entity);
        } finally {
            lock.unlock();
        }
    }

    public final void cacheRemark(ContactEntity c) {
        if (c == null) return;
        putRemark(c.getFriendUserUID(), c.getRemarks());
    }

    public final void putRemark(String friendUid, String remark) {
        // Empty UIDs are dropped, but a null or empty remark is stored as given.
        if (TextUtils.isEmpty(friendUid)) return;
        lock.lock();
        try {
            remarkMap.put(friendUid, remark);
        } finally {
            lock.unlock();
        }
    }

    public final void fillRoleName(ContactEntity c) {
        if (c == null) return;
        RoleConfigEntity config = OIM.getInstance().getRoleConfigManager().getRoleConfig(c.getRoleId());
        // Role fields are set only when a config exists and its show flag is on; otherwise the
        // entity keeps whatever role names it already had.
        if (config != null && config.getShowRoleName()) {
            c.setRoleNameEn(config.getEnName());
            c.setRoleName(config.getRoleName());
        }
    }
}
