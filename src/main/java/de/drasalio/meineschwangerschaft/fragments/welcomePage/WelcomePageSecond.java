/*
 * Fills the second welcome page's four text views from string resources, putting some parts in a
 * font tag of the highlight colour and rendering each through Html.fromHtml. createString runs
 * from onCreateView once the ViewHelper over the inflated layout exists. onStart reports
 * "welcome2" to the host AbstractFragmentActivity.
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

public class WelcomePageSecond extends Fragment {
    private static final String TAG = "WelcomePageSecond";

    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View v = inflater.inflate(R.layout.fragment_welcome_page_second, null);

        mViewHelper = new ViewHelper(v);
        createString();

            return v;
    }

    public void createString(){
        String oneIntroductoryPart = getString(R.string.welcome_second_one_part_one);


        // The first line is a single resource. Passing it through Html.fromHtml still interprets
        // any markup it holds.
        mViewHelper.get(R.id.text_view_one).setText(Html.fromHtml("" + oneIntroductoryPart));


        // Second line: part one, a space, then the opening colour tag followed by part two.
        StringBuilder builderTwo = new StringBuilder(getString(R.string.welcome_second_two_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_second_two_part_two));

        mViewHelper.get(R.id.text_view_two).setText(Html.fromHtml(builderTwo.toString()));

        // Third line: part one plain, then part two in the colour tag, then part three after a
        // space, followed by another opening colour tag.
        StringBuilder builderThree = new StringBuilder(getString(R.string.welcome_second_three_part_one))
                .append(" ")
                .append("<font color='#D93ACB'>")
                .append(getString(R.string.welcome_second_three_part_two))
                .append("</font>")
                .append(" ")
                .append(getString(R.string.welcome_second_three_part_three))
                .append("<font color='#D93ACB'>");


        mViewHelper.get(R.id.text_view_three).setText(Html.fromHtml(builderThree.toString()));


        String fourIntroductoryPart = getString(R.string.welcome_second_four_part_one);
        String fourSecondPart = getString(R.string.welcome_second_four_part_two);


        // Fourth line: part one plain, a space, then part two in the highlight colour.
        mViewHelper.get(R.id.text_view_four).setText(Html.fromHtml(fourIntroductoryPart + " <font color='#D93ACB'>"+fourSecondPart + "</font>"));
    }

    @Override
    public void onStart() {
        super.onStart();

        ( (AbstractFragmentActivity) getActivity()).sendView("welcome2");
    }
}
