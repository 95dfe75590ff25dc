/*
 * Immutable snapshot of the game's coin, diamond and vitality counts that a GameMsgListener
 * returns; toString prints the three for logs.
 */
package com.ck.sdk.bean;

/**
 * The game's current resources, handed to CK through GameMsgListener.
 */
public class GameMsg {
    private int coinNum;
    private int diamondNum;
    private int vit;

    /**
     * Values are stored as given, with no range check, so negatives pass through.
     */
    public GameMsg(int coinNum, int diamondNum, int vit) {
        this.coinNum = coinNum;
        this.diamondNum = diamondNum;
        this.vit = vit;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public int getVIT() {
        return vit;
    }

    @Override
    public String toString() {
        return "GameMsg [coin=" + coinNum + ", diamond=" + diamondNum + ", vit=" + vit + "]";
    }
}
