/*
 * Holds the latest GameRoleInfo in a static field and returns its role and server fields as
 * strings. It gives "" instead of null when no info was set and when a field is null.
 */
package com.quicksdk.apiadapter.sdk5733;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {

    private static GameRoleInfo roleInfo;

    public static void setGameRoleInfo(GameRoleInfo info) {
        roleInfo = info;
    }

    public static String getGameRoleID() {
        return roleInfo == null ? "" : orEmpty(roleInfo.getGameRoleID());
    }

    public static String getServerID() {
        return roleInfo == null ? "" : orEmpty(roleInfo.getServerID());
    }

    public static String getGameRoleName() {
        return roleInfo == null ? "" : orEmpty(roleInfo.getGameRoleName());
    }

    public static String getGameRoleLevel() {
        // Role level is read from getGameUserLevel, not from a role-level getter.
        return roleInfo == null ? "" : orEmpty(roleInfo.getGameUserLevel());
    }

    public static String getServerName() {
        return roleInfo == null ? "" : orEmpty(roleInfo.getServerName());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

}
