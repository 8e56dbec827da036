// Working replacement for the date picker library's DPCManager (written from the app's calls): keeps the four
// lists of decorated dates ("yyyy-M-d", zero padding allowed) that the month grid paints with DPDecor.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {

	private static DPCManager instance;
	private final List<Set<String>> decors = new ArrayList<Set<String>>();

	protected DPCManager() {
		for (int i = 0; i < 4; i++) {
			decors.add(new HashSet<String>());
		}
	}

	public static synchronized DPCManager getInstance() {
		if (instance == null) {
			instance = new DPCManager();
		}
		return instance;
	}

	public void setDecorBG(List<String> dates) {
		setDecor(1, dates);
	}

	public void setDecorBG2(List<String> dates) {
		setDecor(2, dates);
	}

	public void setDecorBG3(List<String> dates) {
		setDecor(3, dates);
	}

	public void setDecorBG4(List<String> dates) {
		setDecor(4, dates);
	}

	private void setDecor(int which, List<String> dates) {
		Set<String> set = decors.get(which - 1);
		set.clear();
		for (String date : dates) {
			String[] p = date.split("-");
			set.add(Integer.parseInt(p[0].trim()) + "-" + Integer.parseInt(p[1].trim()) + "-" + Integer.parseInt(p[2].trim()));
		}
	}

	/** which: 1 for BG, 2 to 4 for BG2 to BG4 */
	public boolean isDecor(int which, int year, int month, int day) {
		return decors.get(which - 1).contains(year + "-" + month + "-" + day);
	}
}
