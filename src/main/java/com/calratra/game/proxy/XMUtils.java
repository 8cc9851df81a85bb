/*
 * Reads an app's build-time settings. Channel and channel label come from meta-data entries of the
 * manifest's application element, and the package name comes straight from the context.
 */
package com.calratra.game.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class XMUtils {

    // 读取AndroidManifest.xml中application的meta-data，没有时返回null
    public static String getManifestMeta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            // String.valueOf turns a non-string meta value into text: a numeric XM_CHANNEL such as
            // 123, which Android stores as an Integer, comes back as "123".
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // Failure to find the app's own package is logged under tag XM and then treated like a
            // missing entry.
            Log.e("XM", "meta-data " + name, e);
            return null;
        }
    }

    /**
     * Null when XM_CHANNEL is not declared in the manifest.
     */
    public static String getChannel(Context context) {
        return getManifestMeta(context, "XM_CHANNEL");
    }

    public static String getChannelLabel(Context context) {
        return getManifestMeta(context, "XM_CHANNEL_LABEL");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
