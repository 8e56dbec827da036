/*
 * Groups two TextView references, a tag view and a content view.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import android.widget.TextView;

class BookInfoViewHolder {
    TextView tvTag;
    TextView tvContent;
}
