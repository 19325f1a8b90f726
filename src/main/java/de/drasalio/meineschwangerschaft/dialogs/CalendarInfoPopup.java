/*
 * Shows a single text message in a full-screen translucent dialog; the string given to the
 * constructor is stored and only put into the text view when onCreate inflates the layout.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;

/**
 * Short description of action taken / or to be taken 
 * */
public class CalendarInfoPopup extends Dialog {

	private static final String TAG = "InfoPopup";

	private Context mContext;
	private TextView mInfoTextView;
	private String mInfo;
	

	public CalendarInfoPopup(Context context, String info) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mInfo = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext); 
		View v = inflater.inflate(R.layout.item_calendar_info, null);
		
		mInfoTextView = (TextView) v.findViewById(R.id.text_view_info);
		// A null info string shows as empty text here.
		mInfoTextView.setText(mInfo);

		setContentView(v);
	}
}
