/*
 * Screen for entering one new item into the user's own checklist. The validate button reads the
 * text field; if it is non-empty, it saves a CheckboxItem under the app locale and
 * CustomChecklistFragment.CUSTOM_CHECKLIST_ID, then shows a fresh CustomChecklistFragment. An
 * empty field only shows a toast and keeps the screen open, while cancel returns without saving.
 * onCreateView must run before any click, because it binds the views and creates the database
 * helper that onClick uses. The host activity must be both an AbstractSlidingActivity and a
 * ChecklistActivity, since onStart, onClick and popBack cast it to those types.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

/**
 * Fragment that allows user to add new items to their own customized Checklist
 *
 */
public class AddCheckboxItemFragment extends Fragment implements OnClickListener {
  private static final String TAG = AddCheckboxItemFragment.class.getSimpleName();

  private ImageView mValidateButton, mCancelButton;
  private EditText mEditText;
  /**
   * Created in onCreateView; onClick uses it only around a save and closes it straight after.
   */
  private DataBaseHelper mDataBaseHelper;

  public static AddCheckboxItemFragment newInstance() {
    return new AddCheckboxItemFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Inflated without a parent, so the layout root's parameters are not resolved against the
    // container; the fragment manager attaches the returned view.
    View v = inflater.inflate(R.layout.fragment_add_checkboxes, null);
    bindViews(v);
    mDataBaseHelper = new DataBaseHelper(getActivity());
    mValidateButton.setOnClickListener(this);
    mCancelButton.setOnClickListener(this);

    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    ((AbstractSlidingActivity) getActivity()).sendView("checklistMyListNewItem");
  }

  /**
   * Finds the views
   */
  public void bindViews(View v) {
    mValidateButton = (ImageView) v.findViewById(R.id.button_validate);
    mCancelButton = (ImageView) v.findViewById(R.id.button_cancel);
    mEditText = (EditText) v.findViewById(R.id.edit_text);
  }

  @Override
  public void onClick(View v) {
    // Buttons are told apart by view id, so validate and cancel need distinct ids in the layout.
    if (v.getId() == mValidateButton.getId()) {
      String text = mEditText.getText().toString();
      // Only a zero-length string is rejected; text made only of spaces passes and is saved as
      // typed.
      if (text.length() > 0) {
        ((AbstractSlidingActivity) getActivity()).getA4S().trackEvent(3005L, "addlist");
        DataBaseUtils.initDataBase(mDataBaseHelper, true);
        // The item is tied to CUSTOM_CHECKLIST_ID so that CustomChecklistFragment.init finds it
        // when the list is rebuilt.
        mDataBaseHelper.save(new CheckboxItem(0, mEditText.getText().toString(), DataManager.getInstance()
            .getAppLocale(), CustomChecklistFragment.CUSTOM_CHECKLIST_ID, false));
        mDataBaseHelper.close();
        popBack();
      } else {
        Toast.makeText(getActivity(), R.string.enter_value, Toast.LENGTH_SHORT).show();
      }
    } else if (v.getId() == mCancelButton.getId()) {
      popBack();
    }
  }

  /**
   * Shared by the save and cancel paths, so both hide the keyboard before the screen is swapped.
   */
  public void popBack() {
    closeKeyboard();
    // "Pop" this fragment and replace by the Custom Checklist
    ((ChecklistActivity) getActivity()).callFragment(new CustomChecklistFragment());
  }

  /**
   * Uses the edit text's window token, so it has to run while the view is still attached; popBack
   * calls it before changing fragments.
   */
  public void closeKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
  }

}
