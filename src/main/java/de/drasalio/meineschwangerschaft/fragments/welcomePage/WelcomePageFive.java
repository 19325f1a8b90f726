/*
 * Shows the last welcome page: bold and italic bottom text and two image buttons that leave the
 * welcome flow. Either button clears the first-launch flag in PrefsManager, sends a tracking event
 * with id 3001 and a label to the host, and starts the matching account screen. onStart reports
 * the page name "welcome5" to the host, which must be an AbstractFragmentActivity.
 */
package de.drasalio.meineschwangerschaft.fragments.welcomePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.account.RegisterActivity;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;

import framework.androidapp.UiUtils.ViewHelper;

public class WelcomePageFive extends Fragment implements View.OnClickListener {
    private static final String TAG = "WelcomePageFour";

    private ImageView mRegisterImageView;
    private ImageView mCreateAccountImageView;
    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         super.onCreateView(inflater, container, savedInstanceState);


            View v = inflater.inflate(R.layout.fragment_welcome_page_five, null);

			// Both images share this fragment as click listener, and onClick tells them apart by
			// view id.
			mCreateAccountImageView = (ImageView) v.findViewById(R.id.image_view_create_account);
			mRegisterImageView = (ImageView) v.findViewById(R.id.image_view_register);

			mCreateAccountImageView.setOnClickListener(this);
			mRegisterImageView.setOnClickListener(this);

            // mViewHelper must exist before createString runs, because createString reaches
            // text_view_bottom through it.
            mViewHelper = new ViewHelper(v);
            createString();

            return v;
    }



    @Override
    public void onStart() {
        super.onStart();

        ( (AbstractFragmentActivity) getActivity()).sendView("welcome5");
    }

    public void createString(){
        String oneIntroductoryPart = getString(R.string.welcome_five_one_part_one);
        String oneSecondPart = getString(R.string.welcome_five_one_part_two);

        // Renders part one in bold, then a space, then part two in italics. Html.fromHtml also
        // interprets any markup inside the two resources.
        mViewHelper.get(R.id.text_view_bottom).setText(Html.fromHtml("<b>"+oneIntroductoryPart+"</b>" + " <i>" + oneSecondPart + "</i>"));
    }



    @Override
    public void onClick(View v) {
        if(v.getId() == mCreateAccountImageView.getId()){
            // In both branches, the first-launch flag is cleared before the next screen starts.
            // The create image sends the label "create" and opens MainAccountActivity.
            PrefsManager.setAppFirstLaunch(false);
            ((AbstractFragmentActivity) getActivity()).trackEvent(3001L, "create");
            startActivity(new Intent(getActivity(), MainAccountActivity.class));
        } else if (v.getId() == mRegisterImageView.getId()){
            // The register image sends the label "ident" and opens RegisterActivity. A click on
            // any other view does nothing.
            PrefsManager.setAppFirstLaunch(false);
            ((AbstractFragmentActivity) getActivity()).trackEvent(3001L, "ident");
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        }
    }
}
