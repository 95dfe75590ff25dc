/*
 * Push plugin contract: start and stop, alias and tag management, and scheduling a notification.
 */
package com.ck.sdk.interfaces;

/**推送插件接口*/
public interface IPush {
	void addAlias(String alias);

	void addTags(String... tags);

	void removeAlias(String alias);

	void removeTags(String... tags);

	void scheduleNotification(String notification);

	void startPush();

	void stopPush();
}
