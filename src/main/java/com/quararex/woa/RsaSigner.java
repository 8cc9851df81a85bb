package com.quararex.woa;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class RsaSigner {

    /** RSA-OAEP of text under the passport's public key, as form Base64: only the passport reads it back. */
    public static String sign(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyProvider.getPublicKey());
        return ParamParser.toForm(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getPubKeyVersion() {
        return KeyProvider.getPubKeyVersion();
    }
}
