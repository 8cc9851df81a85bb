package com.quararex.woa;

public class PassportConfig {

    /** System property that points a run at another passport host, e.g. -Dwoa.passport.host=http://127.0.0.1:8080 */
    public static final String HOST_PROPERTY = "woa.passport.host";

    /** Base addresses of the passport servers; a test may replace them. */
    public static String[] loginHosts = { System.getProperty(HOST_PROPERTY, "https://passport.example") };
    public static int currentHostIndex = 0;
    /** The path the passport lives under. */
    public static String passportUrl = "/woa";
}
