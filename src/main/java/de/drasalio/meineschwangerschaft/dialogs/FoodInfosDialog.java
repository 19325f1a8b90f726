/*
 * Shows a food information dialog with a close button and a link button that opens
 * FoodFicheAliment. onCreate inflates the layout, sets the title font from the app-wide typeface
 * and wires both buttons with anonymous listeners. The link passes an int extra under the key
 * "type" and then dismisses the dialog.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.food.FoodFicheAliment;

public class FoodInfosDialog extends Dialog {

	private Context mContext;

	public FoodInfosDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(mContext); 
	
		View v = inflater.inflate(R.layout.dialog_food_infos_logs, null);
		
		final TextView titleTextView = (TextView) v.findViewById(R.id.text_view_mess_one);
		titleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		final ImageView btnLink = (ImageView) v.findViewById(R.id.imageViewNutriments);
		final ImageView btnClose = (ImageView) v.findViewById(R.id.imageViewPopUpClose);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FoodFicheAliment.class);
				Bundle bdl = new Bundle();
				// The key "type" and the value 5 are the only data handed to FoodFicheAliment;
				// changing either alters what that activity receives.
				bdl.putInt("type", 5);
				intent.putExtras(bdl);
				mContext.startActivity(intent);
				dismiss();
			}
		});
	
		setContentView(v);
	}
}
