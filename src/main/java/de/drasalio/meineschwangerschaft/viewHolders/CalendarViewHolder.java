/*
 * Draws one calendar day cell and, for marked days, a popup with an info text when the marked
 * image is tapped. setContent takes the first matching state in a fixed order, so a day that is
 * both ovulation day and in the ovulation period shows only the ovulation-day image. The popup is
 * stored in the shared DataManager so that opening another one dismisses the previous one, and
 * each popup closes itself after AUTO_CANCEL.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.CalendarCell;

import framework.androidapp.adapter.AbstractViewHolder;

public class CalendarViewHolder extends AbstractViewHolder<CalendarCell> {
	private static final String TAG = "CalendarViewHolder";
	/**
	 * Delay in milliseconds, as postDelayed expects, before a shown info popup is dismissed.
	 */
	private static final int AUTO_CANCEL = 2000;


	@Override
	public void setContent(final Context context, int position, CalendarCell calendarCell, int listSize, Object optinalParameter) {
		// A day of month of 0 marks a cell with no day; all three views are hidden and nothing is
		// written into them.
		if (calendarCell.getDayOfMonth() == 0) {
			get(R.id.text_view_day_of_month).setVisibility(View.GONE);
			get(R.id.image_view_special_image).setVisibility(View.GONE);
			get(R.id.text_view_day_of_month_small).setVisibility(View.GONE);
		} else if (calendarCell.isOvulationDay()) {
			get(R.id.text_view_day_of_month).setVisibility(View.GONE);
			get(R.id.text_view_day_of_month_small).setVisibility(View.VISIBLE).setText(Integer.toString(calendarCell.getDayOfMonth()));
			get(R.id.image_view_special_image).setVisibility(View.VISIBLE).setImageDrawable(context.getResources().getDrawable(R.drawable.ovulation_image));
			setOnClickListener(context, context.getString(R.string.info_calendar_ovulation));
		} else if (calendarCell.isNidation()) {
			get(R.id.text_view_day_of_month).setVisibility(View.GONE);
			get(R.id.text_view_day_of_month_small).setVisibility(View.VISIBLE).setText(Integer.toString(calendarCell.getDayOfMonth()));
			get(R.id.image_view_special_image).setVisibility(View.VISIBLE).setImageDrawable(context.getResources().getDrawable(R.drawable.nidation));
			setOnClickListener(context, context.getString(R.string.info_calendar_nidation));
		}else if (calendarCell.isUrineTest()) {
			get(R.id.text_view_day_of_month).setVisibility(View.GONE);
			get(R.id.text_view_day_of_month_small).setVisibility(View.VISIBLE).setText(Integer.toString(calendarCell.getDayOfMonth()));
			get(R.id.image_view_special_image).setVisibility(View.VISIBLE).setImageDrawable(context.getResources().getDrawable(R.drawable.image_urine_test));
			setOnClickListener(context, context.getString(R.string.info_calendar_urine_test));
		} else if (calendarCell.isOvulationPeriod()){
			get(R.id.text_view_day_of_month).setVisibility(View.GONE);
			get(R.id.image_view_special_image).setVisibility(View.VISIBLE).setImageDrawable(context.getResources().getDrawable(R.drawable.ovulation_period));
			get(R.id.text_view_day_of_month_small).setVisibility(View.VISIBLE).setText(Integer.toString(calendarCell.getDayOfMonth()));
			setOnClickListener(context, context.getString(R.string.info_calendar_ovulation_period));
		} else{
			get(R.id.text_view_day_of_month_small).setVisibility(View.GONE);
			get(R.id.text_view_day_of_month).setText(Integer.toString(calendarCell.getDayOfMonth())).setVisibility(View.VISIBLE);
			get(R.id.image_view_special_image).setVisibility(View.GONE);
		}
	}

	// click listener sur l'image speciale
	public void setOnClickListener(final Context context, final String info){
		get(R.id.image_view_special_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				View popupView = layoutInflater.inflate(R.layout.item_calendar_info,null);
				((TextView)popupView.findViewById(R.id.text_view_info)).setText(info);
				final PopupWindow popup = new PopupWindow(popupView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// Only one info popup stays open across all cells: the one stored in DataManager
				// is dismissed before the new one is registered and shown.
				PopupWindow currentPopup =  DataManager.getInstance().getCalendarCurrentPopup();
				if(currentPopup != null){
					currentPopup.dismiss();
				}

				DataManager.getInstance().setCalendarCurrentPopup(popup);
				// Offsets are relative to the cell's bottom left corner: x is (width / 2) * -2
				// with integer division, so a 101 px wide cell gives -100, and y is twice the
				// height upwards, which puts the popup above and to the left of the cell.
				popup.showAsDropDown(get(R.id.container).getView(), (get(R.id.container).getView().getWidth() / 2) *-2, get(R.id.container).getView().getHeight() * -2);
				// The no-argument Handler is bound to the looper of the thread running onClick, so
				// the dismissal runs on that same thread after AUTO_CANCEL ms.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Any exception from dismiss is swallowed, so the delayed task never
						// propagates an error.
						try {
							popup.dismiss();
						} catch (Exception e) {
						}
					}
				}, AUTO_CANCEL);
			}
		});
	}
}
