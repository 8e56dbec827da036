// Working replacement for the expandable layout library's ExpandableLayoutListView (written from the app's
// calls): a ListView in which a tap on a row opens its ExpandableLayoutItem (or closes it if open) and closes
// the other rows' items.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandableLayoutListView extends ListView {

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i).findViewWithTag(ExpandableLayoutItem.class.getName());
			if (item instanceof ExpandableLayoutItem) {
				ExpandableLayoutItem expandable = (ExpandableLayoutItem) item;
				if (getChildAt(i) == view && !expandable.isOpened()) {
					expandable.show();
				} else {
					expandable.hide();
				}
			}
		}
		return super.performItemClick(view, position, id);
	}
}
