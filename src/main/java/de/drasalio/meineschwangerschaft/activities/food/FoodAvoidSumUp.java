/*
 * Shows the summary screen of foods to avoid, reports the view as "foodThingsToAvoid" each time it
 * starts, and opens ExpertActivity when the one registered image is tapped.
 */
package de.drasalio.meineschwangerschaft.activities.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;

public class FoodAvoidSumUp extends AbstractSlidingActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_food_avoid_sum_up);

		((ImageView) findViewById(R.id.imageView3)).setOnClickListener(this);
	}



	@Override
	protected void onStart() {
		super.onStart();
		sendView("foodThingsToAvoid");
	}

	@Override
	public void onClick(View v) {


		// The clicked view is not checked; in this class only imageView3 registers this listener,
		// so every click here leads to the expert screen.
		Intent intent = new Intent(this, ExpertActivity.class);
		startActivity(intent);

	}

}
