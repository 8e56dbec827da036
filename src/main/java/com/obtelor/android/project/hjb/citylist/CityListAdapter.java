/*
 * Backs the city picker list. Row 0 shows the location result, rows 1 and 2 are grids of recent
 * and hot cities, and later rows are city names with a letter at the start of each pinyin group.
 * The constructor inserts three placeholder entries into the given list so that list positions
 * match row positions, and every city search starts at HEAD_COUNT to skip them. updateLocateState
 * drives row 0. Every city tap goes through clickCity to the single listener, and a tap on a
 * failed location asks the listener to retry.
 */
package com.obtelor.android.project.hjb.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表:在传入的城市列表前插入三行表头(定位、最近访问、热门城市),其后为按拼音分组的全部城市
 */
public class CityListAdapter extends BaseAdapter {
	private static final int HEAD_COUNT = 3;
	private Context mContext;
	private List<City> mHistoryCities;
	private List<City> mHotCities;
	private List<City> mAllCities;
	/**
	 * Starts as LOCATING, so row 0 shows the in-progress text until updateLocateState is first
	 * called.
	 */
	private int locateState = LocateState.LOCATING;
	private String locatedCity;
	private OnCityClickListener onCityClickListener;

	public CityListAdapter(Context context, List<City> historyCities, List<City> hotCities, List<City> allCities) {
		mContext = context;
		mHistoryCities = historyCities;
		mHotCities = hotCities;
		mAllCities = allCities;
		// These entries go into the caller's own list, not a copy, so indexes 0 to 2 hold
		// placeholders and the real cities begin at index 3.
		mAllCities.add(0, new City("", "定位", "0", "", ""));
		mAllCities.add(1, new City("", "最近", "1", "", ""));
		mAllCities.add(2, new City("", "热门", "1", "", ""));
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		onCityClickListener = listener;
	}

	// 更新定位状态
	public void updateLocateState(int state, String city) {
		locateState = state;
		locatedCity = city;
		notifyDataSetChanged();
	}

	// 字母索引对应的列表位置
	public int getLetterPosition(String letter) {
		// Skips the placeholders and returns the first row whose pinyin initial matches, ignoring
		// case, so "b" finds the first city whose initial is "B".
		for (int i = HEAD_COUNT; i < mAllCities.size(); i++) {
			if (PinyinUtils.getFirstLetter(mAllCities.get(i).getPinyin()).equalsIgnoreCase(letter)) {
				return i;
			}
		}
		// With no match the result is 0, the location row.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Each header row has its own type (0, 1, 2) and all city rows share type 3, so a recycled
		// convertView always has the layout its position needs.
		return HEAD_COUNT + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < HEAD_COUNT ? position : HEAD_COUNT;
	}

	@Override
	public int getCount() {
		return mAllCities.size();
	}

	@Override
	public City getItem(int position) {
		return mAllCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (position == 0) {
			//定位
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_list_locate, parent, false);
			}
			TextView tvLocated = (TextView) convertView.findViewById(R.id.tv_located_city);
			if (locateState == LocateState.SUCCESS) {
				tvLocated.setText(locatedCity);
			} else if (locateState == LocateState.FAILED) {
				tvLocated.setText("定位失败,点击重试");
			} else {
				tvLocated.setText("正在定位...");
			}
			tvLocated.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onCityClickListener == null) {
						return;
					}
					// While the state is still LOCATING, a tap does nothing.
					if (locateState == LocateState.FAILED) {
						onCityClickListener.onLocateClick();
					} else if (locateState == LocateState.SUCCESS) {
						// The located name is looked up among the real cities, so the listener
						// gets that city's id and other fields when a match exists.
						clickCity(findCity(locatedCity));
					}
				}
			});
			return convertView;
		}
		if (position < HEAD_COUNT) {
			//最近访问/热门城市
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_list_grid, parent, false);
			}
			// Kept final so the grid click indexes the same list the names were built from: grid
			// cell pos is cities.get(pos).
			final List<City> cities = position == 1 ? mHistoryCities : mHotCities;
			((TextView) convertView.findViewById(R.id.tv_city_grid_title)).setText(position == 1 ? "最近访问城市" : "热门城市");
			List<String> names = new ArrayList<String>();
			for (City city : cities) {
				names.add(city.getName());
			}
			GridView gridView = (GridView) convertView.findViewById(R.id.gv_city_grid);
			// A new ArrayAdapter is built on each call, so the grid always shows the current
			// contents of the history or hot list.
			gridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_city_list_grid_cell, names));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					clickCity(cities.get(pos));
				}
			});
			return convertView;
		}
		//城市,每组第一个显示字母
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_list, parent, false);
		}
		final City city = getItem(position);
		String letter = PinyinUtils.getFirstLetter(city.getPinyin());
		// The letter is hidden when the row above has the same initial, so two consecutive "B"
		// cities show "B" only once. For the first city row, the row above is the third
		// placeholder.
		String prevLetter = PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin());
		TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_city_letter);
		tvLetter.setText(letter);
		tvLetter.setVisibility(letter.equals(prevLetter) ? View.GONE : View.VISIBLE);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
		tvName.setText(city.getName());
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCity(city);
			}
		});
		return convertView;
	}

	// 按名称查找城市,找不到时只带名称(由选择页提示尚未开通)
	private City findCity(String name) {
		// Skips the three placeholders. The first exact name match wins.
		for (int i = HEAD_COUNT; i < mAllCities.size(); i++) {
			if (mAllCities.get(i).getName().equals(name)) {
				return mAllCities.get(i);
			}
		}
		return new City("", name, "", "", "");
	}

	private void clickCity(City city) {
		if (onCityClickListener != null) {
			// Does nothing when no listener is set, so taps before setOnCityClickListener are
			// dropped.
			onCityClickListener.onCityClick(city.getCityId(), city.getName(), city.getBaoMingUrl(), city.getBaoMingTel());
		}
	}

	/**
	 * onCityClick gets the city's id, name, BaoMingUrl and BaoMingTel. onLocateClick is called
	 * only when a tap lands on a failed location.
	 */
	public interface OnCityClickListener {
		void onCityClick(String id, String name, String baoming, String tel);

		void onLocateClick();
	}
}
