/*
 * Forwards node cache reads, saves and deletes by key straight to an IDNodeCacheDatabaseHelper
 * built from the given context, adding no logic of its own.
 */
package com.alneno.jimsdk.dynamic.cache;

import android.content.Context;

import com.alneno.jimsdk.dynamic.model.NodeModel;

import java.util.List;

/**
 * 节点缓存的存取入口，交给 IDNodeCacheDatabaseHelper 完成
 */
public class IDNodeCacheManage {

    /**
     * Built in the constructor, so each manager owns its own helper.
     */
    private final IDNodeCacheDatabaseHelper helper;

    public IDNodeCacheManage(Context context) {
        helper = new IDNodeCacheDatabaseHelper(context);
    }

    public List<NodeModel> queryNodes(String key) {
        return helper.queryNodes(key);
    }

    public List<String> queryNodeIds(String key) {
        return helper.queryNodeIds(key);
    }

    public void deleteNode(String key) {
        helper.deleteNode(key);
    }

    public void saveNodes(List<NodeModel> list) {
        helper.saveNodes(list);
    }
}
