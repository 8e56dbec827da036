// Working replacement for the app's second copy of the date picker's DPCManager, DPCManager2 (written from the
// app's calls): the same decor lists, kept apart from DPCManager's, for DatePicker2.
package cn.aigestudio.datepicker.bizs.calendars2;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;

public class DPCManager2 extends DPCManager {

	private static DPCManager2 instance;

	public static synchronized DPCManager2 getInstance() {
		if (instance == null) {
			instance = new DPCManager2();
		}
		return instance;
	}
}
