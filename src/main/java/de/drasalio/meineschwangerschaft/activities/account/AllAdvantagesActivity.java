package de.drasalio.meineschwangerschaft.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.CID.send.ConsumerService;
import de.drasalio.meineschwangerschaft.views.Switch;

import java.util.Date;
import java.util.List;

/**
 * Shows switches for services 3 and 4. On back it returns the resulting ConsumerService for each
 * as parcelable extras.
 */
public class AllAdvantagesActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {
	private final static String TAG = AllAdvantagesActivity.class.getSimpleName();

	public static final String CONSUMER_PARCELABLE_SPECIAL_OFFER = "com.nestle.devenirmaman.parcelable_consumer_special_offer";
	public static final String CONSUMER_PARCELABLE_INFO_AND_PROMO = "com.nestle.devenirmaman.parcelable_consumer_info_and_promo";

	// ConsumerService
	private ConsumerService mSpecialOfferConsumerService;
	private ConsumerService mInfoAndPromoConsumerService;

	// TextView
	private TextView mTitleTextView;
	private TextView mTextViewBonus;

	// Switch
	private Switch mSpecialOfferSwitch;
	private Switch mInfoAndPromoSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_all_advantages);

		// Both default to revoked now. checkSwitches replaces them only when DataManager holds a
		// record, so with no record the result is a revocation.
		mSpecialOfferConsumerService = new ConsumerService(3, new Date(System.currentTimeMillis())); // revoked date
		mInfoAndPromoConsumerService = new ConsumerService(4, new Date(System.currentTimeMillis())); // revoked date

		mTitleTextView = (TextView) findViewById(R.id.text_view_title);
		mTextViewBonus = (TextView) findViewById(R.id.text_view_bonus);
		mSpecialOfferSwitch = (Switch) findViewById(R.id.switch_bonus_one);
		mInfoAndPromoSwitch = (Switch) findViewById(R.id.switch_bonus_two);

		mTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
		mTextViewBonus.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		// Switch state is restored before the listeners are attached, so restoring does not
		// rebuild the services as if the user had changed them.
		checkSwitches();
		mSpecialOfferSwitch.setOnCheckedChangeListener(AllAdvantagesActivity.this);
		mInfoAndPromoSwitch.setOnCheckedChangeListener(AllAdvantagesActivity.this);
	}
	@Override
	protected void onStart() {
		super.onStart();

		sendView("myaccountAdvantages");
	}
	/**
	 * Loop on the list of subscription by the user and check witch one he had and there state Checked or not.
	 */
	public void checkSwitches() {
		List<ConsumerService> consumerList = DataManager.getInstance().getListOfConsumerService();
		ConsumerService consumerSpecialOffer = null;
		ConsumerService consumerInfoAndPromo = null;

		if (consumerList != null) {
			for (ConsumerService consumerService : consumerList) {
				/**
				 * Since the list can contains diifferent ids we have to check, thanks to the service id if we have the right one.
				 */
				if (Short.parseShort(consumerService.getServiceId()) == 3) {
					consumerSpecialOffer = consumerService;
				} else if (Short.parseShort(consumerService.getServiceId()) == 4) {
					consumerInfoAndPromo = consumerService;
				}
			}
			/**
			 * Check Subscription and Promo.
			 */
			if (consumerSpecialOffer != null) {
				mSpecialOfferConsumerService = consumerSpecialOffer;
				// A revocation date of epoch (0 ms) marks an active subscription. Any other date
				// leaves the switch unchecked.
				if (consumerSpecialOffer.getRevocationDate().equals(new Date(0))) {
					mSpecialOfferSwitch.setChecked(true);
				}
			}

			/**
			 * Check info and promo.
			 */
			if (consumerInfoAndPromo != null) {
				mInfoAndPromoConsumerService = consumerInfoAndPromo;
				if (consumerInfoAndPromo.getRevocationDate().equals(new Date(0))) {
					mInfoAndPromoSwitch.setChecked(true);
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		/**
		 * Check or uncheck special offer switch depending on its state and update the matching consumer service.
		 */
		if (buttonView.getId() == mSpecialOfferSwitch.getId()) {
			if (mSpecialOfferSwitch.isChecked()) {
				onCheckedSpecialOffer();
			} else {
				onUncheckedSpecialOffer();
			}
		}
		/**
		 * Check ou uncheck infos and promos switch depending on its state and update the matching consumer service.
		 */
		else if (buttonView.getId() == mInfoAndPromoSwitch.getId()) {
			if (mInfoAndPromoSwitch.isChecked()) {
				onCheckedInfoAndPromo();
			} else {
				onUncheckedInfoAndPromo();
			}
		}
	}

	public void onCheckedSpecialOffer() {
		// Built without a revocation date, unlike the unchecked case, which stamps the current
		// time.
		mSpecialOfferConsumerService = new ConsumerService(3);
	}

	public void onUncheckedSpecialOffer() {
		mSpecialOfferConsumerService = new ConsumerService(3, new Date(System.currentTimeMillis()));
	}

	public void onCheckedInfoAndPromo() {
		mInfoAndPromoConsumerService = new ConsumerService(4);
	}

	public void onUncheckedInfoAndPromo() {
		mInfoAndPromoConsumerService = new ConsumerService(4, new Date(System.currentTimeMillis()));
	}

	@Override
	public void onBackPressed() {
		// Back is the only path that returns a result. It always reports RESULT_OK with both
		// services, changed or not.
		Intent returnIntent = new Intent();

		/**
		 * Return both consumer services as parcelable extras.
		 */
		returnIntent.putExtra(CONSUMER_PARCELABLE_SPECIAL_OFFER, mSpecialOfferConsumerService);
		returnIntent.putExtra(CONSUMER_PARCELABLE_INFO_AND_PROMO, mInfoAndPromoConsumerService);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
