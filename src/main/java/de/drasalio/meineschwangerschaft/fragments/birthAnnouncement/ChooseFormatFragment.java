/*
 * Shows the card-format panel: it inflates the layout, wires the single-card, double-card and OK
 * image buttons to one click handler, and sets the SHADOW_INTO_LIGHT typeface on three captions.
 * The fragment keeps no choice of its own. Each click is passed on to the hosting
 * CreationCardActivity as initSingleCard, initDoubleCard or onFinishedChoosingFormat, so the host
 * must be of that class.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;

import framework.androidapp.UiUtils.ViewHelper;

public class ChooseFormatFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ChooseFormatFragment";

    private ImageView mOkButton;
    private ImageView mDoubleCardButton;
    private ImageView mSingleCardButton;
    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_choose_card_panel, null);
        // mViewHelper wraps the inflated view and must be set before setTypeface runs, because
        // setTypeface finds the captions through it.
        mViewHelper = new ViewHelper(v);

        mOkButton = (ImageView) v.findViewById(R.id.btn_ok);
        mDoubleCardButton = (ImageView) v.findViewById(R.id.image_view_card_double);
        mSingleCardButton = (ImageView) v.findViewById(R.id.image_view_card_single);

        mSingleCardButton.setOnClickListener(this);
        mDoubleCardButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);

        setTypeface();

        return v;
    }

    public void setTypeface() {
        // All three caption ids must exist in fragment_choose_card_panel, since each is looked up
        // and styled without a check.
        mViewHelper.get(R.id.text_view_choose_format).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
        mViewHelper.get(R.id.text_view_double_page).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
        mViewHelper.get(R.id.text_view_single_page).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by their view ids, so the three ids must differ in the layout; a
        // click from any other view does nothing.
        if(v.getId() == mOkButton.getId()) {
            ((CreationCardActivity)getActivity()).onFinishedChoosingFormat();
        } else if(v.getId() == mSingleCardButton.getId()) {
            ((CreationCardActivity)getActivity()).initSingleCard();
        } else if(v.getId() == mDoubleCardButton.getId()) {
            ((CreationCardActivity)getActivity()).initDoubleCard();
        }
    }
}
