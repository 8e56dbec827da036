/*
 * Binds LiveModel entries to grid cells showing a theme, a wedding place, a view count and an
 * image. Entries with status "1" and a usable live_date also get a month/day label. Cells are
 * recycled through a GridViewHolder kept in each view's tag. The width given to the constructor,
 * less room for the count text and 32dp, caps the theme's width.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GridViewLiveAdapter extends BaseAdapter {
	Context mContext;
    private LayoutInflater mInflater;
    private List<LiveModel> liveModels;
    GridViewHolder holder;
    /**
     * Width in pixels that the theme, count and padding share; dip2px results are subtracted from
     * it.
     */
    int width;
    public class GridViewHolder {
        TextView live_date;
        TextView theme;
        TextView wedding_place;
        TextView view_total;
        ImageView img;
    }
    public GridViewLiveAdapter(Context context, List<LiveModel> arrData, int w) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
        liveModels = arrData;
        width = w;
    }
    
        
    public int getCount() {
        return liveModels.size();
    }

    public Object getItem(int position) {
        return liveModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat") public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled view; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
        	holder = new GridViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_live_item, null);
            holder.live_date = (TextView) convertView.findViewById(R.id.live_date);
            holder.theme = (TextView) convertView.findViewById(R.id.theme);
            holder.wedding_place = (TextView) convertView.findViewById(R.id.wedding_place);
            holder.view_total = (TextView) convertView.findViewById(R.id.view_total);
            holder.img = (ImageView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
        	holder = (GridViewHolder) convertView.getTag();
        }
        
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        // Hidden first so a recycled cell never shows the date of its previous entry; only the
        // branch below makes it visible again.
        holder.live_date.setVisibility(View.GONE);
	     try {
			if(liveModels.get(position).getStatus().equalsIgnoreCase("1")){
		   if(liveModels.get(position).getLive_date() != null && !liveModels.get(position).getLive_date().equalsIgnoreCase("") && !liveModels.get(position).getLive_date().equalsIgnoreCase("null"))
		   {	
			   date = sdf.parse(liveModels.get(position).getLive_date());
			   // Date.getMonth counts from zero, hence the +1.
			   int month = date.getMonth()+1;
			   int day = date.getDate();
			   holder.live_date.setVisibility(View.VISIBLE);
			   holder.live_date.setText(String.valueOf(month)+"月"+day+"日");
		   }else {
			   holder.live_date.setVisibility(View.GONE);
		   }
			}
		   
		} catch (ParseException e) {
			// An unparseable date leaves the label hidden.
			e.printStackTrace();
		}
	    // A count that is not an integer falls back to 0 and shows as "0".
	    int num = 0;
	    try{
	    	num = Integer.parseInt(liveModels.get(position).getView_total());
	    }catch(NumberFormatException e){
	    	e.toString(); 
	    }
	    if(num == 0){
	    	holder.view_total.setText("0");
	    }else if(num < 10000){
	    	holder.view_total.setText(liveModels.get(position).getView_total());
	    }else{
	    	// Counts of 10000 or more are shown in units of 万 with one decimal. For example, 12345
	    	// becomes 1.2345 and prints as "1.2万". Smaller counts show the raw string.
	    	float temp = (float) (num / 10000.0);
	    	holder.view_total.setText(String.valueOf(formatFloat(temp))+"万");
	    }
	    ImageLoadUtil img = new ImageLoadUtil(mContext, liveModels.get(position).getImg(), holder.img);
	    img.LoadImage();
	    // Reserves 25 pixels per character of the raw count string plus 32dp. With width 540,
	    // count "12345" and density 2, the cap is 540 - 125 - 64 = 351.
	    holder.theme.setMaxWidth(width-liveModels.get(position).getView_total().length()*25-dip2px(32));
        holder.theme.setText(liveModels.get(position).getTheme());
        holder.wedding_place.setText(liveModels.get(position).getWedding_place());

        return convertView;
    }
    
    /**
     * Scales dp by the screen density and adds 0.5 before truncating, which rounds positive
     * values. For example, 32dp at density 2 gives 64.5 and then 64.
     */
    public int dip2px(float dpValue) 
    { 
    	final float scale = mContext.getResources().getDisplayMetrics().density; 
    	return (int) (dpValue * scale + 0.5f); 
    }
    
    /**
     * Formats with exactly one decimal digit, so 1.2345 gives "1.2".
     */
    public static String formatFloat(float d){      
    	DecimalFormat df = new DecimalFormat("0.0");
    	return df.format(d);     
    }  
}
