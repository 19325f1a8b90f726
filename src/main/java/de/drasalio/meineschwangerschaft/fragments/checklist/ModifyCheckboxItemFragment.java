/*
 * Edits or deletes one item of the custom checklist passed in through newInstance. onCreate reads
 * the CheckboxItem from the arguments. onCreateView keeps the soft keyboard hidden, fills the text
 * field with the current value and creates the database helper. Validate saves a changed,
 * non-empty value, delete removes the item, and cancel or an unchanged value just leaves. Each
 * path that leaves goes through popBack, which hides the keyboard and shows a new
 * CustomChecklistFragment.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

@SuppressLint("ValidFragment")
public class ModifyCheckboxItemFragment extends Fragment implements OnClickListener {

  private static final String TAG = ModifyCheckboxItemFragment.class.getSimpleName();
  private ImageView mValidateButton, mCancelButton, mDeleteButton;
  private EditText mEditText;
  private DataBaseHelper mDataBaseHelper;
  /**
   * Set from the arguments in onCreate; update writes the new value into this same object before
   * saving it.
   */
  private CheckboxItem mItem;

  public static ModifyCheckboxItemFragment newInstance(CheckboxItem item) {
    ModifyCheckboxItemFragment f = new ModifyCheckboxItemFragment();
    Bundle args = new Bundle();
    args.putParcelable("item", item);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mItem = getArguments().getParcelable("item");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Sets the window's soft input mode so the keyboard does not open by itself when the
    // pre-filled field appears.
    getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    View v = inflater.inflate(R.layout.fragment_modify_checkbox_item, null);
    bindViews(v);

    // Will let user modify the current value of the item
    mEditText.setText(mItem.getValue());

    mDataBaseHelper = new DataBaseHelper(getActivity());
    mValidateButton.setOnClickListener(this);
    mCancelButton.setOnClickListener(this);
    mDeleteButton.setOnClickListener(this);

    return v;
  }

  /**
   * Finds the views
   */
  public void bindViews(View v) {
    mValidateButton = (ImageView) v.findViewById(R.id.button_validate);
    mCancelButton = (ImageView) v.findViewById(R.id.button_cancel);
    mDeleteButton = (ImageView) v.findViewById(R.id.button_delete);
    mEditText = (EditText) v.findViewById(R.id.edit_text);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == mValidateButton.getId()) {
      update();
    } else if (v.getId() == mDeleteButton.getId()) {
      // The database is initialised just before the delete, and the helper is closed right after
      // it.
      DataBaseUtils.initDataBase(mDataBaseHelper, true);
      mDataBaseHelper.delete(mItem);
      mDataBaseHelper.close();
      popBack();
    } else if (v.getId() == mCancelButton.getId()) {
      popBack();
    }
  }

  /**
   * Updates the item into db
   */
  public void update() {
    String newValue = mEditText.getText().toString();
    // Checks run in order: empty text shows a toast and stays, identical text leaves without a
    // write, and anything else is saved. For example, a current value "Milk" with "Milk" in the
    // field pops back with no database call.
    if (newValue.length() == 0) {
      Toast.makeText(getActivity(), R.string.enter_value, Toast.LENGTH_SHORT).show();
    } else if (newValue.equals(mItem.getValue())) {
      popBack();
    } else {
      DataBaseUtils.initDataBase(mDataBaseHelper, true);
      // The value is set on mItem first, because updateValue receives the whole item.
      mItem.setValue(newValue);
      mDataBaseHelper.updateValue(mItem);
      mDataBaseHelper.close();
      popBack();
    }
  }

  /**
   * Used by validate, delete and cancel, so all three rebuild the custom list from the database
   * through the new fragment's init.
   */
  public void popBack() {
    closeKeyboard();
    // "Pop" this fragment and replace by the Custom Checklist
    ((ChecklistActivity) getActivity()).callFragment(new CustomChecklistFragment());
  }

  public void closeKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
  }

}
