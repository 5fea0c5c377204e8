package com.seltalix.bean;

/** One local notification row: shown delayTime seconds later with title, text count and icon. */
public class NotificationBean {
	public int _id;
	public String title;
	public String count;
	public int delayTime;
	public int icon;

	public NotificationBean() {
	}

	/**
	 * Arguments are not in column order: count comes last here but follows title in the table.
	 */
	public NotificationBean(String title, int delayTime, int icon, String count) {
		this.title = title;
		this.delayTime = delayTime;
		this.icon = icon;
		this.count = count;
	}
}
