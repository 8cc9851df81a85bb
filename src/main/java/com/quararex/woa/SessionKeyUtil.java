package com.quararex.woa;

public class SessionKeyUtil {

    /** Binds a session key to account pt (and the time it was saved) for storage. */
    public static String encode(String pt, String key, long time) {
        return pt + "|" + time + "|" + key;
    }

    /** The session key stored for pt, null when stored is for another account or absent. */
    public static String decode(String pt, String stored) {
        String prefix = pt + "|";
        if (stored == null || !stored.startsWith(prefix)) {
            return null;
        }
        String rest = stored.substring(prefix.length());
        int bar = rest.indexOf('|');
        return bar < 0 ? null : rest.substring(bar + 1);
    }
}
