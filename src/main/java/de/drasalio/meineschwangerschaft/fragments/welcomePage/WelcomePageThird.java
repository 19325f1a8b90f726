/*
 * Fills the third welcome page's three text views from string resources. Each line has one part in
 * a font tag of the highlight colour and is rendered through Html.fromHtml. createString needs the
 * ViewHelper made in onCreateView, and onStart reports "welcome3" to the host, which must be an
 * AbstractFragmentActivity.
 */
package de.drasalio.meineschwangerschaft.fragments.welcomePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractFragmentActivity;

import framework.androidapp.UiUtils.ViewHelper;

public class WelcomePageThird extends Fragment {
    private static final String TAG = "WelcomePageThird";

    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View v = inflater.inflate(R.layout.fragment_welcome_page_third, null);

        mViewHelper = new ViewHelper(v);
        createString();

        return v;

    }



    public void createString(){
        String oneIntroductoryPart = getString(R.string.welcome_third_one_part_one);
        String oneSecondPart = getString(R.string.welcome_third_one_part_two);


        // Here the first part is highlighted and the second follows plain after a space, the
        // reverse of the two lines below.
        mViewHelper.get(R.id.text_view_one).setText(Html.fromHtml("<font color='#D93ACB'>" + oneIntroductoryPart + "</font> "+oneSecondPart ));

        // The second and third lines share one shape: part one, a space, part two in the colour
        // tag, a space, part three. With parts A, B and C, only B is coloured.
        StringBuilder builderTwo = new StringBuilder(getString(R.string.welcome_third_two_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_third_two_part_two))
                .append("</font>")
                .append(" ")
                .append(getString(R.string.welcome_third_two_part_three));

        mViewHelper.get(R.id.text_view_two).setText(Html.fromHtml(builderTwo.toString()));

        StringBuilder builderThree = new StringBuilder(getString(R.string.welcome_third_three_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_third_three_part_two))
                .append("</font>")
                .append(" ")
                .append(getString(R.string.welcome_third_three_part_three));


        mViewHelper.get(R.id.text_view_three).setText(Html.fromHtml(builderThree.toString()));
    }


    @Override
    public void onStart() {
        super.onStart();

        ( (AbstractFragmentActivity) getActivity()).sendView("welcome3");
    }
}
