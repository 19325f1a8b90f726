/*
 * Intro screen with a single image button that asks the host ChecklistActivity to switch to its
 * left tab by calling onClickOngletLeft with a null view. onStart reports the "checklist" screen
 * view, so the host must be both an AbstractSlidingActivity and a ChecklistActivity.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;

public class ChecklistIntroFragment extends Fragment implements OnClickListener {

  private static final String TAG = ChecklistIntroFragment.class.getSimpleName();
  private ImageView mToWorkImageView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated without a parent; the fragment manager attaches the returned view.
    View v = inflater.inflate(R.layout.fragment_checklist_intro, null);
    mToWorkImageView = (ImageView) v.findViewById(R.id.image_view_work);
    mToWorkImageView.setOnClickListener(this);
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    ((AbstractSlidingActivity) getActivity()).sendView("checklist");
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == mToWorkImageView.getId()) {
      ((ChecklistActivity) getActivity()).onClickOngletLeft(null);
    }

  }

}
