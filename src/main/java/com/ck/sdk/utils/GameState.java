/*
 * Shared, unsynchronized static fields: the action starts at 0 and the strings at null until some
 * code assigns them.
 */
package com.ck.sdk.utils;

/**
 * 游戏最近的行为和状态，以及各SDK版本号，随事件和崩溃信息上报
 */
public class GameState {
	/**最近一次提交的事件类型*/
	public static int gameLastAction;
	/**最近的状态，如 login、play、pay*/
	public static String gameLastState;
	public static String sdkVersionCk;
	public static String sdkVersionAccount;
	public static String sdkVersionPay;
}
