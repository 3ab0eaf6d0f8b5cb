package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.SlidingMenuData;
import com.syvevik.zmt_v001.vo.CourseObj;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One month of the service calendar as 42 cells (six weeks, Sunday first). The shown month is the
 * given year/month moved by jumpYear years and jumpMonth months. Cells before and after the month
 * hold the neighbouring months' days in the "other" colour. Start and end positions count the
 * week-day header row (7 cells) the screens draw above the grid, as their click checks expect.
 * isActive true marks activity days (SlidingMenuData.getCurActiveList, calendar_where_item),
 * false marks course days (SlidingMenuData.getCurCourseList, calendar_item).
 */
public class CalendarWhereAdapter extends BaseAdapter {

	private static final int CELLS = 42;

	private Context mContext;
	private Resources res;
	private boolean isActive;
	private int showYear, showMonth;
	// 当月第一天所在列（周日为0）
	private int firstColumn;
	private int daysOfMonth;
	// 今天所在格子，不在本月为-1
	private int todayPosition = -1;
	private int selectedPosition;
	private String[] dayNumber = new String[CELLS];
	// 本月每天的标记（键为日）
	private Map<Integer, CourseObj> markMap = new HashMap<Integer, CourseObj>();

	public CalendarWhereAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year, int month, int day, boolean isActive) {
		mContext = context;
		res = rs;
		this.isActive = isActive;
		// 以月为单位计算，跨年时年份随之进退（如12月+1为次年1月）
		int total = (year + jumpYear) * 12 + (month - 1) + jumpMonth;
		showYear = total / 12;
		showMonth = total % 12 + 1;

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(showYear, showMonth - 1, 1);
		firstColumn = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.add(Calendar.MONTH, -1);
		int prevDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < CELLS; i++) {
			if (i < firstColumn) {
				dayNumber[i] = String.valueOf(prevDays - firstColumn + 1 + i);
			} else if (i < firstColumn + daysOfMonth) {
				dayNumber[i] = String.valueOf(i - firstColumn + 1);
			} else {
				dayNumber[i] = String.valueOf(i - firstColumn - daysOfMonth + 1);
			}
		}
		if (showYear == year && showMonth == month) {
			todayPosition = firstColumn + day - 1;
		}
		selectedPosition = todayPosition;
		setMarks(isActive ? SlidingMenuData.getInsCalCourseData(context).getCurActiveList()
				: SlidingMenuData.getInsCalCourseData(context).getCurCourseList());
	}

	/**
	 * Keeps the entries dated in the shown month ("y-m-d", with or without leading zeros).
	 */
	private void setMarks(List<CourseObj> list) {
		if (list == null) {
			return;
		}
		for (CourseObj cObj : list) {
			if (cObj.getStrDate() == null) {
				continue;
			}
			String[] parts = cObj.getStrDate().trim().split("[-/]");
			if (parts.length < 3) {
				continue;
			}
			try {
				if (Integer.parseInt(parts[0]) == showYear && Integer.parseInt(parts[1]) == showMonth) {
					markMap.put(Integer.parseInt(parts[2].trim()), cObj);
				}
			} catch (NumberFormatException e) {
				// 日期格式不对的条目不标记
			}
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public String getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder holder;
		if (convertView == null) {
			holder = new CellHolder();
			if (isActive) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_where_item,
						parent, false);
				holder.marks = new ImageView[] {
						(ImageView) convertView.findViewById(R.id.cwi_icon_jzsl),
						(ImageView) convertView.findViewById(R.id.cwi_icon_sjcx),
						(ImageView) convertView.findViewById(R.id.cwi_icon_zlyc),
						(ImageView) convertView.findViewById(R.id.cwi_icon_xxyl),
						(ImageView) convertView.findViewById(R.id.cwi_icon_qz) };
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent,
						false);
				holder.marks = new ImageView[] {
						(ImageView) convertView.findViewById(R.id.ci_icon_knowledge),
						(ImageView) convertView.findViewById(R.id.ci_icon_music),
						(ImageView) convertView.findViewById(R.id.ci_icon_yoga) };
			}
			holder.texvDay = (TextView) convertView.findViewById(R.id.tvtext);
			convertView.setTag(holder);
		} else {
			holder = (CellHolder) convertView.getTag();
		}

		boolean inMonth = position >= firstColumn && position < firstColumn + daysOfMonth;
		holder.texvDay.setText(dayNumber[position]);
		holder.texvDay.setTextColor(res.getColor(inMonth ? R.color.service_cal_itemcolor
				: R.color.service_cal_othercolor));

		CourseObj mark = inMonth ? markMap.get(position - firstColumn + 1) : null;
		String[] flags;
		if (mark == null) {
			flags = new String[holder.marks.length];
		} else if (isActive) {
			flags = new String[] { mark.getStrKnowage(), mark.getStrMusic(), mark.getStrSport(),
					mark.getStrXxyl(), mark.getStrQz() };
		} else {
			flags = new String[] { mark.getStrKnowage(), mark.getStrMusic(), mark.getStrSport() };
		}
		for (int i = 0; i < holder.marks.length; i++) {
			boolean on = flags[i] != null && !"".equals(flags[i]) && !"0".equals(flags[i]);
			holder.marks[i].setVisibility(on ? View.VISIBLE : View.GONE);
		}

		if (position == selectedPosition) {
			convertView.setBackgroundResource(R.drawable.service_cal_circle);
		} else if (position == todayPosition) {
			convertView.setBackgroundResource(R.drawable.service_calendar_currentday);
		} else {
			convertView.setBackgroundResource(0);
		}
		return convertView;
	}

	/**
	 * Index of the month's first day counted with the 7-cell week header: first grid column + 7.
	 */
	public int getStartPositon() {
		return firstColumn + 7;
	}

	/**
	 * Index of the month's last day counted with the 7-cell week header.
	 */
	public int getEndPosition() {
		return firstColumn + daysOfMonth + 7 - 1;
	}

	/**
	 * The day-of-month number shown in the cell, e.g. "5" (neighbouring months' cells included).
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public void setSeclection(int position) {
		selectedPosition = position;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	class CellHolder {
		TextView texvDay;
		ImageView[] marks;
	}
}
