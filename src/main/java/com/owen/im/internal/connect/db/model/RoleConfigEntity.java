/*
 * Plain holder for one role entry, read and written only through its getters and setters.
 */
package com.owen.im.internal.connect.db.model;

/** A role of the organisation: its names and whether the name is shown beside the user. */
public class RoleConfigEntity {
    private int roleId;
    private String roleName;
    private String enName;
    /**
     * Defaults to false, so the name is not shown unless it is set.
     */
    private boolean showRoleName;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Named getShowRoleName rather than isShowRoleName; callers must use this spelling.
     */
    public boolean getShowRoleName() {
        return showRoleName;
    }

    public void setShowRoleName(boolean showRoleName) {
        this.showRoleName = showRoleName;
    }
}
