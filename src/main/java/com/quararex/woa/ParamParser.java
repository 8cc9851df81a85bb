package com.quararex.woa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ParamParser {

    private static final int FORM_BASE64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String keyWord;

    /** The value of key in "key=value" pairs joined by the literal separator; null when absent. */
    public static String getValue(String text, String key, String separator) {
        for (String pair : StringUtils.split(text, separator)) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    /** The key word that came with the GUID: a form Base64 AES key. */
    public static void setKeyWord(String word) {
        keyWord = word;
    }

    /** AES-GCM of text under the key word, as form Base64 of IV (12 bytes) + cipher text. */
    public static String encrypt(String text) throws GeneralSecurityException {
        if (!StringUtils.isNotEmpty(keyWord)) {
            throw new IllegalStateException("no key word: fetch a GUID first");
        }
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(keyWord, FORM_BASE64), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return toForm(out);
    }

    /** URL-safe Base64 without padding: survives a form body as is. */
    static String toForm(byte[] data) {
        return Base64.encodeToString(data, FORM_BASE64);
    }
}
