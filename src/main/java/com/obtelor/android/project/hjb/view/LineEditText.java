/*
 * Draws an EditText with a light grey stroke along its bottom edge, painted each time the view
 * draws itself.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 有下划线
 */
public class LineEditText extends EditText {  
    
    private Paint mPaint = new Paint();
    
    public LineEditText(Context context, AttributeSet attr) {
        super(context, attr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(204, 204, 204));
    }
    
  @Override  
  public void onDraw(Canvas canvas) {  
    super.onDraw(canvas);
    // The line is drawn after super.onDraw so it sits over the text; y is getHeight() - 1 so the
    // stroke falls on the last visible pixel row.
    canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);
  }  
}
