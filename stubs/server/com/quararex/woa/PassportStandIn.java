// Stand-in for the passport server (a sign-in service, not rebuilt): an HTTP server on localhost that answers
// PassportConfig.passportUrl + "/passport/login.shtm" as PtLoginService calls it, for the accounts it was started with.
package com.quararex.woa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassportStandIn {

    /** The second step an account needs after its password (AuthenState 3, 1 or 6). */
    public enum Step { ECARD, EKEY, CHECKCODE }

    public static final String ECARD_POSITIONS = "A1|B2|C3";
    public static final int BAD_REQUEST = -10242000;
    public static final int BAD_PASSWORD = -10242500;
    public static final int BAD_ANSWER = -10242600;
    public static final int BAD_SESSION = -10242700;

    /** PKCS#8 private half of the pair whose public half KeyProvider holds. */
    private static final String PRIVATE_KEY =
            "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCW56GN1DrLRmSPaFyQizCpu5FNekZ6mlY8OJb58bjzlPaWp8/TNCr4KC2Adla50hXrvjhOE3NmyvlpYEU2QGlw26v3HTF2LEXeGpy2PI5WXjl8Q3LKFIlCAx24+gFkfvkG1+2wEGndyOyfn4qdAt2qW6gIhcbDB7OKTHoY+vnnXcabqu3w72/toXOoKa2zYMgmoCDfYbUsCM+fOhHN6VTENo3CyP2/c15jZjnC7hGCItYCDX73atUDwaaCDB4gaKadeTZkX0tKiyaZJhUkcISpzFeNmwQRUlCcDm9t45i+4DFOxUv1tss/Ow67VTZEJKpGyF1H+Nh1YVAO234i7PyFAgMBAAECggEAAO9F16OgdUOwxJee99E44lrpozsg5nUAGDw509SnXTDcwcxKc/0vJUgrF1Au/inQM3HYlkPgvi//JqPZ7I8DvYHKzqDFE+g3IDv2IQXT1DKeCgg+lNmsNkxfzyu96EywslYSNY81zKcdhL6U+fR7gX4zAVHXduacZNH6Rp8qqZVvbEFouxL3taX39/kBIeNtwwDyoqeDoqavsIl2g4Az66R5CxMqdBCfdb6G9Abaf2UGpXmT678+VdXtpKebV3cghe8mIUb8mWoJk9xDHeDeuo0X0FAZ+03RUoFWHY6Rog5BYB4GaxZ7R7TetoeX/3yydp0hLXBBQtwduIyCQw1KkQKBgQDJOyxtosRhRURB1IvxXj0Jp3w5yN3A4K6ox1IfQ+Sz0lNPcwuA1hEvb6QNXMBHrnp+alwJjaH0MJVXRRYb0nsi+u2GnG/s7iHJlySA7g78oneNzpwjQ2nvn0s6uUPNH6wHx2nxA1I9amPfTwT1GrshM3I2BUb+upCXosd++CGvNQKBgQC/+fVWvoNHB5aQhFODUw0nzw0BdYwgwez9BpWqWaKb5FfM6xGcuFpxJr7ythSmuHil5n2m0jb7yeonqejR2tmaTO23L3L+dNECQW/oh1NThbxNqxPsy00ncfeiFtcRz4U/NaR9nXkU4v0ThtGGU7Orq+Z/nd6OB4TvtkzFeZgyEQKBgC2F73UV/2sp6lkiJk6CTTij5RyFbnU13w1bmh5sk46CpEoy8oVA6D5c+TX0p6MPu7JhiVS37814ODC39lpw8V5medmcBk4JSSd7w8xPDqDkeDtiZDwuAgcteC1ewBHleluAJ11YrQAr01AvZiW02GSYaNwDsZ3qws8rCgqVQ7mJAoGAUR4hWKHvfpfqOu5vC1KQgH2wlSlCKKVIqjGaE/0EBLMblm7NZldPf/hLPutJFplkAVW/SjoRGZtb4Z6dze6Xe+d9mqXmBTb/CeD0lGB6CRS9WGQtayUMWNqDNG5KOjBhsS/NbXaYrwaqwRF6fzPm+2cLYmkmnQT4WwHAtsCGWsECgYAkp+do2vtejT4JueSupLDvUH4LOYBzitBsxiuLRIF0r2vVHDTKHtO+W5eX8hZbOYdjBkYQo1tuaD8L9H980U/E70V1hmR5et4sws9Il8CPba0zWRofGHmqrWXGZjdkhWgBhZoQEpSWZDaPJ56o3im1sOUpYaPC9hxpce6B1uqt/Q==";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static class Account {
        String pwd, sndaId, answer;
        Step step;
    }

    /** What the passport keeps per GUID: its key word and the account waiting on a second step. */
    private static class Guid {
        String keyWord, account, serialNum;
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Guid> guids = new ConcurrentHashMap<>();
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<>();

    private PassportStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PassportConfig.passportUrl + "/passport/login.shtm", this::handle);
        http.start();
    }

    public static PassportStandIn start() throws IOException {
        return new PassportStandIn();
    }

    /** Runs with accounts given as name:password[:STEP:answer], e.g. bob:pw:ECARD:11|22|33. */
    public static void main(String[] args) throws IOException {
        PassportStandIn server = start();
        for (String arg : args) {
            String[] f = arg.split(":", 4);
            server.account(f[0], f[1], f.length > 3 ? Step.valueOf(f[2]) : null, f.length > 3 ? f[3] : null);
        }
        System.out.println("passport stand-in: -D" + PassportConfig.HOST_PROPERTY + "=" + server.baseUrl());
    }

    public PassportStandIn account(String name, String pwd) {
        return account(name, pwd, null, null);
    }

    /** An account that needs step, answered by answer: e-card values at ECARD_POSITIONS ("11|22|33"), e-key password or check code. */
    public PassportStandIn account(String name, String pwd, Step step, String answer) {
        Account a = new Account();
        a.pwd = pwd;
        a.sndaId = String.valueOf(1000000001L + accounts.size());
        a.step = step;
        a.answer = answer;
        accounts.put(name, a);
        return this;
    }

    public String sndaId(String name) {
        return accounts.get(name).sndaId;
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), GB2312).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq).toLowerCase(Locale.ROOT), URLDecoder.decode(pair.substring(eq + 1), GB2312));
            }
        }
        String msg;
        try {
            msg = answer(p);
        } catch (GeneralSecurityException | RuntimeException e) {
            msg = error(BAD_REQUEST, "请求无效");
        }
        byte[] body = ("{\"resultMsg\": " + JSONObject.quote(msg) + "}").getBytes(GB2312);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=GB2312");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> p) throws GeneralSecurityException {
        String code = p.get("requestcode");
        if ("204".equals(code)) {
            Guid g = new Guid();
            g.keyWord = token(16);
            String id = UUID.randomUUID().toString();
            guids.put(id, g);
            return "GUID=" + id + "^$^KeyWord=" + g.keyWord;
        }
        if ("205".equals(code)) {
            String name = sessionKeys.get(String.valueOf(p.get("sessionkey")));
            return name == null ? error(BAD_SESSION, "登录已失效，请重新登录") : success(name);
        }
        String id = p.containsKey("guid") ? p.get("guid") : guidOf(p.get("signature"));
        Guid g = id == null ? null : guids.get(id);
        if (g == null) {
            return error(BAD_REQUEST, "GUID无效");
        }
        if ("201".equals(code)) {
            String name = decrypt(g, p.get("account"));
            Account a = accounts.get(name);
            if (a == null || !a.pwd.equals(decrypt(g, p.get("pwd")))) {
                return error(BAD_PASSWORD, "账号或密码错误");
            }
            if (a.step == null) {
                guids.remove(id);
                return success(name);
            }
            g.account = name;
            if (a.step == Step.ECARD) {
                return "AuthenState=3^$^ECardPos=" + ECARD_POSITIONS;
            }
            if (a.step == Step.EKEY) {
                g.serialNum = "EK" + a.sndaId;
                return "AuthenState=1^$^RandomNum=" + (100000 + RANDOM.nextInt(900000)) + "^$^SerialNum=" + g.serialNum;
            }
            // lower case: PtLoginService takes "GUID" in a reply without a GUID pair for an invalid GUID
            return "AuthenState=6^$^CheckCodeUrl=" + baseUrl() + PassportConfig.passportUrl + "/passport/checkcode.shtm?guid=" + id;
        }
        Account a = g.account == null ? null : accounts.get(g.account);
        boolean right = a != null
                && ("203".equals(code) && a.step == Step.ECARD && a.answer.equals(decrypt(g, p.get("ecardpwd")))
                || "202".equals(code) && a.step == Step.EKEY && a.answer.equals(decrypt(g, p.get("ekeypwd")))
                        && g.serialNum.equals(p.get("ekeysn"))
                || "207".equals(code) && a.step == Step.CHECKCODE && a.answer.equals(p.get("checkcode")));
        if (!right) {
            return error(BAD_ANSWER, "验证失败");
        }
        guids.remove(id);
        return success(g.account);
    }

    private String success(String name) {
        String sessionKey = token(24);
        sessionKeys.put(sessionKey, name);
        return "AuthenState=0^$^SndaID=" + accounts.get(name).sndaId + "^$^SESSIONKEY=" + sessionKey
                + "^$^SessionID=" + token(16);
    }

    private static String error(int code, String desc) {
        return "RetValue=" + code + "^$^DescMsg=" + desc;
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** The GUID inside an RSA-OAEP signature, or null. */
    private static String guidOf(String signature) throws GeneralSecurityException {
        if (signature == null) {
            return null;
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        String text = new String(cipher.doFinal(Base64.getUrlDecoder().decode(signature)), StandardCharsets.UTF_8);
        String prefix = KeyProvider.getSignPrefix();
        return text.startsWith(prefix) ? text.substring(prefix.length()) : null;
    }

    /** Deciphers ParamParser.encrypt's output (IV + AES-GCM) with the GUID's key word. */
    private static String decrypt(Guid g, String text) throws GeneralSecurityException {
        byte[] data = Base64.getUrlDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getUrlDecoder().decode(g.keyWord), "AES"),
                new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(Arrays.copyOfRange(data, 12, data.length)), StandardCharsets.UTF_8);
    }
}
