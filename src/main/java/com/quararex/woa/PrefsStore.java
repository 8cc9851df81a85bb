package com.quararex.woa;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static final String NAME = "woa_passport";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void save(SharedPreferences.Editor editor, boolean commitNow) {
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putString(Context ctx, String key, String value, boolean commitNow) {
        save(prefs(ctx).edit().putString(key, value), commitNow);
    }

    /** The stored value, "" when there is none. */
    public static String getString(Context ctx, String key) {
        return prefs(ctx).getString(key, "");
    }

    public static void remove(Context ctx, String key, boolean commitNow) {
        save(prefs(ctx).edit().remove(key), commitNow);
    }

    /** Stores a session key of account pt, as SessionKeyUtil.encode gives it. */
    public static void putSessionKey(Context ctx, String pt, String value) {
        putString(ctx, "sessionkey_" + pt, value, true);
    }

    /** The session key of the current account "pt", or null. */
    public static String getSessionKey(Context ctx) {
        String pt = getString(ctx, "pt");
        return SessionKeyUtil.decode(pt, getString(ctx, "sessionkey_" + pt));
    }

    public static void clear(Context ctx) {
        prefs(ctx).edit().clear().commit();
    }
}
