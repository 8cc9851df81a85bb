/*
 * Receives a player's role and zone details, all passed as strings.
 */
package com.calratra.game.proxy;

import android.content.Context;

public interface XMRoleDataListener {
    void setXMRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);
}
