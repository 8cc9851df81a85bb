/*
 * Supplies what passport signing needs: the RSA public key parsed from an embedded Base64 X.509
 * string, a version tag for that key, and a fixed prefix for the GUID. RsaSigner reads the key and
 * its version from here.
 */
package com.quararex.woa;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class KeyProvider {

    /** The passport's RSA public key (X.509, Base64) and its version. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAluehjdQ6y0Zkj2hckIswqbuRTXpGeppWPDiW+fG485T2lqfP0zQq+CgtgHZWudIV6744ThNzZsr5aWBFNkBpcNur9x0xdixF3hqctjyOVl45fENyyhSJQgMduPoBZH75BtftsBBp3cjsn5+KnQLdqluoCIXGwwezikx6GPr5513Gm6rt8O9v7aFzqCmts2DIJqAg32G1LAjPnzoRzelUxDaNwsj9v3NeY2Y5wu4RgiLWAg1+92rVA8GmggweIGimnXk2ZF9LSosmmSYVJHCEqcxXjZsEEVJQnA5vbeOYvuAxTsVL9bbLPzsOu1U2RCSqRshdR/jYdWFQDtt+Iuz8hQIDAQAB";
    private static final String PUB_KEY_VERSION = "1";

    /** Put before the GUID in the signature. */
    public static String getSignPrefix() {
        return "woa-guid:";
    }

    public static PublicKey getPublicKey() throws GeneralSecurityException {
        // Parses the key again on every call. A bad key or a missing RSA provider surfaces as
        // GeneralSecurityException, and malformed Base64 surfaces as IllegalArgumentException from
        // Base64.decode.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
    }

    public static String getPubKeyVersion() {
        return PUB_KEY_VERSION;
    }
}
