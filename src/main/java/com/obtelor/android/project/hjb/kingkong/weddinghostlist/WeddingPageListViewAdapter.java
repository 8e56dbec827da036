/*
 * Binds PostWeddingSrch items from a paged, refreshable request service to list rows. getView
 * reuses rows through a ViewHolder stored as the view's tag. It then writes the text fields, the
 * skill tags, a logo loaded through ImageLoadUtil, and six badge images whose visibility follows
 * the item's flags. The items and paging come from PageAndRefreshBaseAdapter through getItem.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;

import me.gujun.android.taggroup.TagGroup;

public class WeddingPageListViewAdapter extends PageAndRefreshBaseAdapter {

	private LayoutInflater mInflater;
	Context context;

	/**
	 * The request service goes to the base adapter, which supplies the items returned by getItem.
	 * The context is kept for inflating rows and for loading images.
	 */
	public WeddingPageListViewAdapter(Context context,
			PageAndRefreshRequestService requestService) {
		super(requestService);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag is inflated again, so every row that reaches the else
		// branch already carries a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			// The row is inflated with a null parent, so the layout_ attributes on the row's root
			// in XML are not applied.
			convertView = mInflater.inflate(R.layout.adapter_listview_wedding,
					null);
			holder = new ViewHolder();
			holder.personName = (TextView) convertView
					.findViewById(R.id.person_name);
			holder.personBrief = (TextView) convertView
					.findViewById(R.id.person_brief);
			holder.personPrice = (TextView) convertView
					.findViewById(R.id.person_price);
			holder.personSkillTagGroup = (TagGroup) convertView
					.findViewById(R.id.person_skill_tag_group);
			holder.personExperience = (TextView) convertView
					.findViewById(R.id.person_experience);
			holder.personRegion = (TextView) convertView
					.findViewById(R.id.person_region);
			holder.personViews = (TextView) convertView
					.findViewById(R.id.person_views);

			holder.imgBao = (ImageView) convertView.findViewById(R.id.image1);
			holder.imgTuijian = (ImageView) convertView.findViewById(R.id.image2);
			holder.imgYouhui = (ImageView) convertView.findViewById(R.id.image3);
			holder.imgLiping = (ImageView) convertView.findViewById(R.id.image4);
			holder.imgZhifu = (ImageView) convertView.findViewById(R.id.image5);
			holder.imgGuangdian = (ImageView) convertView.findViewById(R.id.image6);

			holder.personLogoUrl = (ImageView) convertView.findViewById(R.id.person_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem must return a PostWeddingSrch; anything else throws ClassCastException.
		PostWeddingSrch items = (PostWeddingSrch) getItem(position);
		holder.personName.setText(items.personName);
		holder.personBrief.setText(items.personBrief);
		holder.personPrice.setText(items.personPrice);
		// Experience gets a years suffix: "5" is shown as "5年经验".
		holder.personExperience.setText(items.personExperience + "年经验");
		holder.personRegion.setText(" | " + items.personRegion);
		holder.personViews.setText(items.personViews);
		String[] tags = items.personSkill;
		// Null or empty skills clear the tag group, so a recycled row does not keep another item's
		// tags.
		if (tags != null && tags.length > 0) {
			holder.personSkillTagGroup.setTags(tags);
		} else {
			holder.personSkillTagGroup.removeAllViews();	
		}
		
		// A new loader is created on every bind and targets the row's reused logo ImageView.
		ImageLoadUtil imgload=new ImageLoadUtil(context,items.personLogoUrl,holder.personLogoUrl);
		imgload.LoadImage();
		
        // Each flag string must parse as an int. A null or non-numeric flag throws
        // NumberFormatException, and the row is not returned.
        int iBao = Integer.parseInt(items.flagBaoZhenjing);
		int iTuijian = Integer.parseInt(items.flagTuiJian);
		int iYouhui = Integer.parseInt(items.flagYouHui);
		int iLiping = Integer.parseInt(items.flagLiPing);
		int iZhifu = Integer.parseInt(items.flagZhiFu);
		int iGuangdian = Integer.parseInt(items.flagGuangDian);

		// Both branches set visibility because holders are reused: a badge shown for one item must
		// be hidden again when the row is bound to an item whose flag is, for example, 0 or 2.
		if (iBao == 1) holder.imgBao.setVisibility(View.VISIBLE);else holder.imgBao.setVisibility(View.GONE);
		if (iTuijian == 1) holder.imgTuijian.setVisibility(View.VISIBLE);else holder.imgTuijian.setVisibility(View.GONE);
		if (iYouhui == 1) holder.imgYouhui.setVisibility(View.VISIBLE);else holder.imgYouhui.setVisibility(View.GONE);
		if (iLiping == 1) holder.imgLiping.setVisibility(View.VISIBLE);else holder.imgLiping.setVisibility(View.GONE);
		if (iZhifu == 1) holder.imgZhifu.setVisibility(View.VISIBLE);else holder.imgZhifu.setVisibility(View.GONE);
		if (iGuangdian == 1) holder.imgGuangdian.setVisibility(View.VISIBLE);else holder.imgGuangdian.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated.
	 */
	public final class ViewHolder {
		public ImageView  imgBao;
		public ImageView  imgTuijian;
		public ImageView  imgYouhui;
		public ImageView  imgLiping;
		public ImageView  imgZhifu;
		public ImageView  imgGuangdian;
		
		public ImageView  personLogoUrl;
		public TextView  personName;
		public TextView  personBrief;
		public TextView  personPrice;
		public TagGroup  personSkillTagGroup;
		public TextView  personExperience;
		public TextView  personRegion;
		public TextView  personViews;
	}
}
