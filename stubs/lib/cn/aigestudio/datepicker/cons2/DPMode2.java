// Working replacement for the app's second copy of the date picker's mode, DPMode2 (written from the app's calls).
package cn.aigestudio.datepicker.cons2;

public enum DPMode2 {
	SINGLE
}
