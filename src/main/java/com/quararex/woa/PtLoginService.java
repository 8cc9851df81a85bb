/*
 * Logs in to a passport service by POSTing a GB2312 form to a host taken from PassportConfig, then
 * reads the server's "^$^"-delimited key=value reply. Each constructor fixes which credential the
 * request carries: a GUID with an eKey password, a GUID with a check code, an account and
 * password, or a GUID with eCard password parts. login() runs performLogin, which fetches a GUID
 * first when none is set, builds the body through buildLoginParams and buildSessionParams, posts
 * it and branches on AuthenState or RetValue. Account, password, cachedSessionKey, errorMessage
 * and loginRetrying are static, so one login changes what any later instance sends and reports.
 */
package com.quararex.woa;

import android.content.Context;
import android.text.TextUtils;

import com.quararex.woa.android.OpenAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PtLoginService {

    /**
     * Filled from SESSIONKEY in AuthenState 1, 2 or 3 replies when saveSession is set;
     * buildSessionParams uses it when no session key is stored, and handleSuccessResponse uses it
     * when the success reply has none.
     */
    private static String cachedSessionKey = "";
    private Context context;
    /**
     * Sent only when it has more than two entries; the first three are joined with "|".
     */
    private String[] eCardPwdParts = null;
    private String extParamIn;
    private String guid;
    private String eKeyPwd = null;
    private String baseUrl;
    private String loginPath;
    private String charsetName;
    private boolean eCardMode;
    /**
     * Holds the DescMsg of the failure that started a fallback; each result builder reads it once
     * and sets it back to null.
     */
    private static String errorMessage = null;
    private boolean sessionFallbackEnabled;
    private String checkCode;
    /**
     * True only while handleErrorResponse's fallback login runs; it keeps buildSessionParams from
     * clearing the credentials and sends a second failure straight to createLoginResult.
     */
    private static boolean loginRetrying = false;
    /**
     * Set only by the account/password constructor, and cleared by buildSessionParams once a
     * RequestCode=201 body has encoded it unless a fallback is running.
     */
    private static String account = null;
    private static String password = null;
    private boolean saveSession;

    /**
     * Sets up an eKey-password login for an existing GUID, with the cached session key allowed as
     * a fallback on success.
     */
    public PtLoginService(String guid, String eKeyPwd,
                          boolean reserved, Context context,
                          String extParameter, boolean saveSession) {
        // The host is read once here, so changing PassportConfig.currentHostIndex later does not
        // move this instance.
        this.baseUrl = PassportConfig.loginHosts[PassportConfig.currentHostIndex];
        this.loginPath = PassportConfig.passportUrl + "/passport/login.shtm";
        this.charsetName = "GB2312";
        this.guid = guid;
        this.eKeyPwd = eKeyPwd;
        this.context = context;
        this.extParamIn = extParameter;
        this.saveSession = saveSession;
        this.sessionFallbackEnabled = true;
    }

    /**
     * Sets up a check-code login, which buildSessionParams sends as RequestCode=207 together with
     * this GUID.
     */
    public PtLoginService(String guid, String checkCode,
                          boolean reserved, Context context,
                          String extParameter, boolean saveSession, boolean notSave) {
        this.baseUrl = PassportConfig.loginHosts[PassportConfig.currentHostIndex];
        this.loginPath = PassportConfig.passportUrl + "/passport/login.shtm";
        this.charsetName = "GB2312";
        this.checkCode = checkCode;
        this.context = context;
        this.extParamIn = extParameter;
        this.saveSession = saveSession;
        this.sessionFallbackEnabled = true;
        this.guid = guid;
    }

    /**
     * Sets up an account/password login; it leaves guid null, so performLogin requests a GUID
     * first.
     */
    public PtLoginService(String accountId, String password,
                          boolean reserved, Context context,
                          String extParameter, boolean saveSession,
                          boolean sessionFallback, boolean eCardMode) {
        this.baseUrl = PassportConfig.loginHosts[PassportConfig.currentHostIndex];
        this.loginPath = PassportConfig.passportUrl + "/passport/login.shtm";
        this.charsetName = "GB2312";
        account = accountId;
        // The context has to be set before saveTempTicket, which writes through it.
        this.context = context;
        saveTempTicket(accountId);
        PtLoginService.password = password;
        this.extParamIn = extParameter;
        this.saveSession = saveSession;
        this.eCardMode = eCardMode;
        this.sessionFallbackEnabled = sessionFallback;
    }

    /**
     * Sets up an eCard login; eCardMode lets handleSuccessResponse store the cached session key
     * even though sessionFallbackEnabled stays false.
     */
    public PtLoginService(String guid, String[] eCardPwdParts,
                          boolean reserved, Context context,
                          String extParameter, boolean saveSession) {
        this.baseUrl = PassportConfig.loginHosts[PassportConfig.currentHostIndex];
        this.loginPath = PassportConfig.passportUrl + "/passport/login.shtm";
        this.charsetName = "GB2312";
        this.eCardPwdParts = eCardPwdParts;
        this.context = context;
        this.extParamIn = extParameter;
        this.saveSession = saveSession;
        this.eCardMode = true;
        this.guid = guid;
    }

    /**
     * Builds the success result and persists the login ticket and session key for later
     * session-key logins.
     */
    private LoginResult handleSuccessResponse(String response) {
        LoginResult result = new LoginResult(0);
        AuthLogger.debug("PtLoginService", "call handleSuccessResp()");
        String sndaId = ParamParser.getValue(response, "SndaID", "^$^");
        if (StringUtils.isNotEmpty(sndaId))
            result.sndaId = sndaId;
        String ptTicket;
        // After a RequestCode=201 request the static account is normally already null, so the
        // ticket usually comes from the "tempt" entry the account constructor wrote, which is then
        // promoted to "pt"; the account branch is reached when the credentials were kept, as
        // during a fallback.
        if (StringUtils.isNotEmpty(account)) {
            ptTicket = account;
            PrefsStore.putString(context, "pt", ptTicket, true);
        } else {
            ptTicket = PrefsStore.getString(context, "tempt");
            if (StringUtils.isNotEmpty(ptTicket)) {
                PrefsStore.putString(context, "pt", ptTicket, true);
                PrefsStore.remove(context, "tempt", true);
            } else {
                ptTicket = PrefsStore.getString(context, "pt");
            }
        }
        if (saveSession) {
            String sessionKey = ParamParser.getValue(response, "SESSIONKEY", "^$^");
            AuthLogger.info("PtLoginService", "tmpSessionKey=***");
            AuthLogger.info("PtLoginService", "authenPt=" + ptTicket);
            if (StringUtils.isNotEmpty(sessionKey)) {
                PrefsStore.putSessionKey(context, ptTicket, SessionKeyUtil.encode(ptTicket, sessionKey, 0L));
            } else if ((eCardMode || sessionFallbackEnabled) && StringUtils.isNotEmpty(cachedSessionKey)) {
                PrefsStore.putSessionKey(context, ptTicket, SessionKeyUtil.encode(ptTicket, cachedSessionKey, 0L));
            }
        }
        result.sessionId = ParamParser.getValue(response, "SessionID", "^$^");
        LoginState.extParamOut = ParamParser.getValue(response, "extParamOut", "^$^");
        return result;
    }

    /**
     * Sends one login request, resending it at most once with a fresh GUID, and maps the reply to
     * a result; a null from requestGuid means the GUID was obtained.
     */
    private LoginResult performLogin(String baseUrl, String loginPath) {
        // Captured before buildSessionParams can clear them, so the challenge branches below can
        // restore them for the follow-up login.
        String originalAccount = account;
        String originalPassword = password;
        if (TextUtils.isEmpty(guid)) {
            LoginResult guidResult = requestGuid();
            if (guidResult != null) {
                return guidResult;
            }
        }
        String params = buildLoginParams();
        HttpResponse response = NetworkClient.post(context, baseUrl, loginPath, params, charsetName);
        if (!response.isSuccess()) {
            return new LoginResult(response.getErrorCode(), null);
        }
        String result = extractResultMsg(response.getBody());
        // A session-key login reply can carry a new GUID and KeyWord, which saveGuid takes over.
        if (params.toLowerCase().indexOf("requestcode=205") > -1 && result != null) {
            saveGuid(result);
        }
        // A fixed text stands in for a missing reply so the checks below can run; result can only
        // be null again at the null check after the resend.
        if (result == null) {
            result = "联网失败";
        }
        // An invalid GUID or session fetches a new GUID and sends the login once more
        if ((result.indexOf("GUID") >= 0 && ParamParser.getValue(result, "GUID", "^$^") == null)
                || result.startsWith("errsession")) {
            LoginResult guidResult = requestGuid();
            if (guidResult != null) {
                return guidResult;
            }
            params = buildLoginParams();
            response = NetworkClient.post(context, baseUrl, loginPath, params, charsetName);
            if (!response.isSuccess()) {
                return new LoginResult(response.getErrorCode(), null);
            }
            result = extractResultMsg(response.getBody());
            AuthLogger.debug("PtLoginService", "resp=" + result);
        }
        if (result == null) {
            return new LoginResult(-10801003);
        }
        // Without AuthenState, RetValue "0" or a reply starting with "loginok" counts as success;
        // anything else goes to the error path.
        if (ParamParser.getValue(result, "AuthenState", "^$^") == null) {
            if ((ParamParser.getValue(result, "RetValue", "^$^") != null && ParamParser.getValue(result, "RetValue", "^$^").equals("0"))
                    || result.startsWith("loginok")) {
                return handleSuccessResponse("0=0^$^" + result);
            }
            return handleErrorResponse(result);
        }
        if (ParamParser.getValue(result, "AuthenState", "^$^").equals("0")) {
            return handleSuccessResponse("0=0^$^" + result);
        }
        // AuthenState 3 returns -10801030 with the ECardPos entries split on "|", for example
        // "1|5|9" gives three positions.
        if (ParamParser.getValue(result, "AuthenState", "^$^").equals("3")) {
            account = originalAccount;
            password = originalPassword;
            loginRetrying = false;
            String[] ekeyPosGroup = StringUtils.split(ParamParser.getValue(result, "ECardPos", "^$^"), "|");
            String sessionKey;
            if (saveSession) {
                sessionKey = ParamParser.getValue(result, "SESSIONKEY", "^$^");
                if (sessionKey != null) {
                    cachedSessionKey = sessionKey;
                }
            }
            AuthLogger.info("PtLoginService", "errMsg=" + errorMessage);
            LoginResult errorResult = new LoginResult(-10801030, errorMessage);
            errorResult.eCardPositions = ekeyPosGroup;
            errorMessage = null;
            errorResult.guid = guid;
            return errorResult;
        }
        // AuthenState 1 returns -10801010 with RandomNum and AuthenState 2 returns -10801020 with
        // Challenge; both store SerialNum under "ekeysn", which a later RequestCode=202 body sends
        // as EKeySN.
        if (ParamParser.getValue(result, "AuthenState", "^$^").equals("1")
                || ParamParser.getValue(result, "AuthenState", "^$^").equals("2")) {
            account = originalAccount;
            password = originalPassword;
            loginRetrying = false;
            LoginResult errorResult;
            if (ParamParser.getValue(result, "AuthenState", "^$^").equals("2")) {
                errorResult = new LoginResult(-10801020, errorMessage);
                errorResult.challenge = ParamParser.getValue(result, "Challenge", "^$^");
            } else {
                errorResult = new LoginResult(-10801010, errorMessage);
                errorResult.randomNum = ParamParser.getValue(result, "RandomNum", "^$^");
            }
            String sessionKey;
            PrefsStore.putString(context, "ekeysn", ParamParser.getValue(result, "SerialNum", "^$^"), false);
            if (saveSession) {
                sessionKey = ParamParser.getValue(result, "SESSIONKEY", "^$^");
                if (sessionKey != null) {
                    cachedSessionKey = sessionKey;
                }
            }
            errorMessage = null;
            // The result carries the GUID of this exchange, which the GUID-taking constructors
            // accept for the next step.
            errorResult.guid = guid;
            return errorResult;
        }
        // AuthenState 6 returns -10801040 with CheckCodeUrl and, unlike states 1 to 3, leaves the
        // static credentials as they are.
        if (ParamParser.getValue(result, "AuthenState", "^$^").equals("6")) {
            LoginResult errorResult = new LoginResult(-10801040, errorMessage);
            errorResult.checkCodeUrl = ParamParser.getValue(result, "CheckCodeUrl", "^$^");
            errorMessage = null;
            errorResult.guid = guid;
            return errorResult;
        }
        return handleErrorResponse(result);

    }

    /**
     * Retries once as a plain account/password login, or ends the attempt by calling
     * PrefsStore.clear and building the error result.
     */
    private LoginResult handleErrorResponse(String response) {
        // A RequestCode=201 request has already nulled both credentials, so its own failure skips
        // the fallback; it only runs when credentials are still set, for example restored by a
        // challenge branch.
        if (loginRetrying || (TextUtils.isEmpty(account) && TextUtils.isEmpty(password))) {
            PrefsStore.clear(context);
            return createLoginResult(response);
        }
        // Falls back once to a plain account/password login before reporting the error
        loginRetrying = true;
        // Dropping these makes buildSessionParams choose RequestCode=201, and a null guid makes
        // performLogin fetch a new GUID.
        eCardPwdParts = null;
        eKeyPwd = null;
        checkCode = null;
        guid = null;
        // Kept so the first failure's message is the one reported if the fallback fails too.
        errorMessage = ParamParser.getValue(response, "DescMsg", "^$^");
        try {
            return performLogin(baseUrl, loginPath);
        } finally {
            // The fallback has ended, whatever its result: a later login may fall back again
            loginRetrying = false;
        }
    }

    /**
     * Prefixes the session parameters with an RSA signature over the signing prefix plus the GUID
     * and the key version when a GUID is set, and with extParamIn when given.
     */
    private String buildLoginParams() {
        StringBuffer buffer = new StringBuffer("");
        if (!TextUtils.isEmpty(guid)) {
            buffer.append("signature=");
            try {
                buffer.append(RsaSigner.sign(KeyProvider.getSignPrefix() + guid));
            } catch (Exception e) {
                // ignore
            }
            buffer.append("&pubKeyVersion=");
            buffer.append(RsaSigner.getPubKeyVersion());
            buffer.append("&");
        }
        if (extParamIn != null) {
            buffer.append("extParamIn=");
            buffer.append(extParamIn);
            buffer.append("&");
        }
        return buffer.append(buildSessionParams()).toString();
    }

    /**
     * Picks the message in order: pending errorMessage, DescMsg, the second "|" field (for
     * "err|Bad password" that is "Bad password"), then the text for the network status code.
     */
    private LoginResult createLoginResult(String response) {
        if (errorMessage == null)
            errorMessage = ParamParser.getValue(response, "DescMsg", "^$^");
        if (errorMessage == null) {
            String[] parts = StringUtils.split(response, "|");
            if (parts.length > 1)
                errorMessage = parts[1];
        }
        if (errorMessage == null)
            errorMessage = OpenAPI.getStatusText(NetworkClient.getStatusCode(context));
        String errMsg = errorMessage;
        errorMessage = null;
        LoginResult result;
        try {
            result = new LoginResult(Integer.parseInt(ParamParser.getValue(response, "RetValue", "^$^")), errMsg);
        } catch (Exception e) {
            result = new LoginResult(NetworkClient.getStatusCode(context), errMsg);
        }
        return result;
    }

    /**
     * Chooses the request code: 201 by default, 205 when only a session key is available, 207 for
     * a check code, 202 for an eKey password and 203 for eCard parts. With account "u" and
     * password "p" only, the body is "Account=<u encrypted>&Pwd=<p
     * encrypted>&AutoLogin=1&SaveTime=30&RequestCode=201".
     */
    private String buildSessionParams() {
        StringBuffer params = new StringBuffer("");
        String requestCode = "201";
        String sessionKey = PrefsStore.getSessionKey(context);
        if (TextUtils.isEmpty(sessionKey))
            sessionKey = cachedSessionKey;
        // The session key goes out only when both credentials are empty; a check code still
        // switches the code to 207 but keeps SessionKey in the body.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password) && StringUtils.isNotEmpty(sessionKey)) {
            requestCode = "205";
            AuthLogger.info("PtLoginService", "SessionKey=***");
            params.append("SessionKey=" + sessionKey);
        }
        try {
            if (StringUtils.isNotEmpty(checkCode)) {
                requestCode = "207";
                params.append("&GUID=");
                params.append(guid);
                params.append("&CheckCode=" + checkCode);
            } else if (eCardPwdParts == null || eCardPwdParts.length <= 2) {
                if (StringUtils.isNotEmpty(eKeyPwd)) {
                    if (params.indexOf("Account") == -1) {
                        params.append("&Account=" + ParamParser.encrypt("aaaa"));
                    }
                    requestCode = "202";
                    AuthLogger.debug("PtLoginService", "&EKeyPwd=***");
                    params.append("&EKeyPwd=" + ParamParser.encrypt(eKeyPwd));
                    params.append("&EKeySN=" + PrefsStore.getString(context, "ekeysn"));
                } else if ("201".equals(requestCode)) {
                    params.append(params.length() > 0 ? "&" : "").append("Account=").append(ParamParser.encrypt(account));
                    params.append("&Pwd=").append(ParamParser.encrypt(password));
                    // Once encoded, the credentials are cleared for every instance; during a
                    // fallback they stay so the ticket can be taken from them.
                    if (!loginRetrying) {
                        account = null;
                        password = null;
                    }
                }
            } else {
                if (params.indexOf("Account") == -1) {
                    params.append("&Account=" + ParamParser.encrypt("aaaa"));
                }
                requestCode = "203";
                params.append("&ECardPwd=" + ParamParser.encrypt(eCardPwdParts[0] + "|" + eCardPwdParts[1] + "|" + eCardPwdParts[2]));
            }
        } catch (Exception e) {
            return null;
        }
        return params.append("&AutoLogin=1").append("&SaveTime=30").append("&RequestCode=" + requestCode).toString();
    }

    /**
     * Requests a new GUID with requestcode=204 and returns null on success, or an error result
     * when the post fails, the reply is empty or an exception is thrown.
     */
    private LoginResult requestGuid() {
        LoginResult result = null;
        try {
            String params = "requestcode=204";
            HttpResponse response = NetworkClient.post(context, baseUrl, loginPath, params, charsetName);
            if (!response.isSuccess()) {
                return new LoginResult(response.getErrorCode(), null);
            }
            String respStr = response.getBody();
            AuthLogger.debug("PtLoginService", "get guid resp=" + respStr);
            String jsonStr = extractResultMsg(respStr);
            AuthLogger.debug("PtLoginService", "get guid resp=" + jsonStr);
            if (jsonStr != null) {
                saveGuid(jsonStr);
            } else {
                int statusCode = NetworkClient.getStatusCode(context);
                result = new LoginResult(statusCode, OpenAPI.getStatusText(statusCode));
            }
        } catch (Exception error) {
            result = new LoginResult(-10801307, error.getMessage());
        }
        return result;
    }

    /**
     * Returns the "resultMsg" string when the body is JSON holding it, and otherwise the body
     * unchanged.
     */
    private String extractResultMsg(String json) {
        AuthLogger.debug("PtLoginService", "json String: " + json);
        try {
            json = new JSONObject(json).getString("resultMsg");
        } catch (JSONException e) {
            // ignore
        }
        return json;

    }

    /**
     * Overwrites guid, possibly with null when the reply has none, and hands the KeyWord value to
     * ParamParser.setKeyWord.
     */
    private void saveGuid(String response) {
        guid = ParamParser.getValue(response, "GUID", "^$^");
        AuthLogger.debug("PtLoginService", "VarControlTools.pwdLoginGuid = " + guid);
        String keyword = ParamParser.getValue(response, "KeyWord", "^$^");
        ParamParser.setKeyWord(keyword);
    }


    /**
     * Stores the account under "tempt" so handleSuccessResponse can promote it to "pt" after the
     * credentials are cleared.
     */
    private void saveTempTicket(String accountId) {
        PrefsStore.putString(context, "tempt", accountId, true);
    }


    /**
     * Any exception escaping the login flow becomes result code -10801002, so callers get a result
     * instead of an exception.
     */
    public LoginResult login() {
        LoginResult result;
        try {
            result = performLogin(baseUrl, loginPath);
        } catch (Exception e) {
            AuthLogger.error("PtLoginService", "通行证登录出现异常:", e);
            result = new LoginResult(-10801002);
        }
        return result;
    }

}
