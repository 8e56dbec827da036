// Working replacement for the date picker library's DPMode (written from the app's calls): the picking mode.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
	SINGLE
}
