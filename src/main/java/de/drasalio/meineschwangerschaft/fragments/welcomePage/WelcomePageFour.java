/*
 * Fills the fourth welcome page's three text views from string resources. In each line one part is
 * wrapped in a font tag of the highlight colour, and the result is rendered through Html.fromHtml.
 * onCreateView creates the ViewHelper before createString runs, and onStart reports "welcome4" to
 * the host AbstractFragmentActivity.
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

public class WelcomePageFour extends Fragment {
    private static final String TAG = "WelcomePageFour";

    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View v = inflater.inflate(R.layout.fragment_welcome_page_four, null);

        mViewHelper = new ViewHelper(v);
        createString();

        return v;

    }


    public void createString(){
        String oneIntroductoryPart = getString(R.string.welcome_four_one_part_one);
        String oneSecondPart = getString(R.string.welcome_four_one_part_two);


        // First line: part one plain, a space, then part two in the highlight colour.
        mViewHelper.get(R.id.text_view_one).setText(Html.fromHtml(oneIntroductoryPart + " <font color='#D93ACB'>"+oneSecondPart + "</font>"));


        // Second line has the same shape. With parts X and Y, the builder yields X, a space, and Y
        // inside the colour tag.
        StringBuilder builderTwo = new StringBuilder(getString(R.string.welcome_four_two_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_four_two_part_two))
                .append("</font>");

        mViewHelper.get(R.id.text_view_two).setText(Html.fromHtml(builderTwo.toString()));

        // Third line highlights only the middle part. Parts one and three stay plain, each
        // separated from it by a single space.
        StringBuilder builderThree = new StringBuilder(getString(R.string.welcome_four_three_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_four_three_part_two))
                .append("</font>")
                .append(" ")
                .append(getString(R.string.welcome_four_three_part_three))
                ;

        mViewHelper.get(R.id.text_view_three).setText(Html.fromHtml(builderThree.toString()));
    }



    @Override
    public void onStart() {
        super.onStart();

        ( (AbstractFragmentActivity) getActivity()).sendView("welcome4");
    }
}
