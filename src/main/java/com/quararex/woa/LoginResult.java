package com.quararex.woa;

public class LoginResult {

    /** 0 on success, else an error code. */
    public int code;
    public String message;
    public String sndaId;
    public String sessionId;
    /** What the next step needs: e-card positions, e-key challenge or random number, check code picture. */
    public String[] eCardPositions;
    public String challenge;
    public String randomNum;
    public String checkCodeUrl;
    public String guid;

    public LoginResult(int code) {
        this(code, null);
    }

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
