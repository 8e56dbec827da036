// Working replacement for the date picker library's DPDecor (written from the app's calls): paints the background
// of a decorated day cell; the caller overrides the drawDecorBG* of the decor lists it fills in DPCManager.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {

	public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
	}

	public void drawDecorBG2(Canvas canvas, Rect rect, Paint paint) {
	}

	public void drawDecorBG3(Canvas canvas, Rect rect, Paint paint) {
	}

	public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
	}
}
