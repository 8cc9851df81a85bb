/*
 * Keeps an RMB amount as a BigDecimal count of fen and converts it to and from yuan by a factor of
 * 100.
 */
package com.calratra.game.proxy;

import java.math.BigDecimal;

// 人民币金额，1元 = 100分
public class XMMoney {
    static final BigDecimal FEN_PER_YUAN = new BigDecimal(100);

    private final BigDecimal fen;

    /**
     * Private, so amounts come only from the two factories; these do no rounding or null checks,
     * and a null yuan fails inside multiply.
     */
    private XMMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static XMMoney createFromRMBYuan(BigDecimal yuan) {
        // The scale carries over, so 2.5 yuan becomes 250.0 fen.
        return new XMMoney(yuan.multiply(FEN_PER_YUAN));
    }

    public static XMMoney createFromRMBFen(BigDecimal fen) {
        return new XMMoney(fen);
    }

    public BigDecimal valueOfRMBYuan() {
        // Dividing by 100 always terminates, so this exact divide never throws: 250.0 fen gives
        // 2.5 yuan, and 5 fen gives 0.05.
        return fen.divide(FEN_PER_YUAN);
    }

    public BigDecimal valueOfRMBFen() {
        return fen;
    }
}
