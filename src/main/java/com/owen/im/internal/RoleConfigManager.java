/*
 * Thin layer over the role store, reached through core's database manager: save in bulk, look up
 * one role by id, or build a map of all roles.
 */
package com.owen.im.internal;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;

import java.util.HashMap;
import java.util.List;

/** The organisation's roles (names shown beside users), kept in the local store. */
public class RoleConfigManager {
    private final IMCore core;

    public RoleConfigManager(IMCore core) {
        this.core = core;
    }

    public void saveRoleConfigs(List<RoleConfigEntity> roles) {
        core.getDbManager().getSqlRoleConfig().saveAllRoles(roles);
    }

    public RoleConfigEntity getRoleConfig(int roleId) {
        return core.getDbManager().getSqlRoleConfig().loadRole(roleId);
    }

    /** Every stored role by its id. */
    public HashMap<Integer, RoleConfigEntity> getRoleConfigMap() {
        HashMap<Integer, RoleConfigEntity> map = new HashMap<>();
        // A null list yields an empty map. Each item is cast to RoleConfigEntity, so any other
        // element type throws ClassCastException, and a later role with the same id replaces an
        // earlier one.
        List<?> roles = core.getDbManager().getSqlRoleConfig().loadAllRoles();
        if (roles != null) {
            for (Object item : roles) {
                RoleConfigEntity role = (RoleConfigEntity) item;
                map.put(role.getRoleId(), role);
            }
        }
        return map;
    }
}
