// Working replacement for the expandable layout library's ExpandableLayoutItem (written from the app's calls):
// a vertical LinearLayout whose first child is the header and whose second child, the content, shows only while
// the item is open. It is tagged with its class name, as the callers look it up by that tag.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLayoutItem extends LinearLayout {

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setTag(ExpandableLayoutItem.class.getName());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hide();
	}

	public boolean isOpened() {
		return getChildCount() > 1 && getChildAt(1).getVisibility() == VISIBLE;
	}

	public void show() {
		if (getChildCount() > 1) {
			getChildAt(1).setVisibility(VISIBLE);
		}
	}

	public void hide() {
		if (getChildCount() > 1) {
			getChildAt(1).setVisibility(GONE);
		}
	}
}
