/*
 * Single callback with which the exit flow lets the game show its own exit screen.
 */
package com.ck.sdk.interfaces;

/**退出回调，由游戏显示自己的退出界面*/
public interface ExitIAPListener {
	void showExit();
}
