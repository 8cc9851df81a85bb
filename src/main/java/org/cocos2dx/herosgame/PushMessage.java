/*
 * Daily reminder: update raises canNotifate once the clock passes the set second of the day, if
 * isNotifate is on.
 */
package org.cocos2dx.herosgame;

public class PushMessage {
	public int notiId;
	public boolean isNotifate;
	public String title;
	public String context;
	public boolean canNotifate = false;

	private int time;
	private int lastCheck = -1;

	// 一天中的时间，单位秒（从0点起）
	public void setTime(int time) {
		this.time = time;
	}

	// 到达提醒时间时设置canNotifate
	public void update(int hour, int minute, int second) {
		int now = hour * 3600 + minute * 60 + second;
		int from = lastCheck < 0 ? now - 1 : lastCheck;
		lastCheck = now;
		// Also works across midnight: with from 86390, now 5 and time 3, time <= now makes it
		// arrived. On the first call from is now - 1, so only time == now counts.
		boolean arrived = from <= now ? (from < time && time <= now) : (time > from || time <= now);
		if (isNotifate && arrived)
			canNotifate = true;
	}
}
