/*
 * Supplies the game's current resources as a GameMsg when asked.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.GameMsg;

/**游戏向CK提供当前资源（金币、钻石、体力）*/
public interface GameMsgListener {
	GameMsg returnGameMsgToCk();
}
