/*
 * Lists the predefined checklists for one tab, chosen by the "onglet" argument. "me" picks the
 * mother layout and analytics tag, and any other value picks the baby ones. onCreate reads the
 * argument. onCreateView then queries the matching Checklist rows and shows them through an
 * AdvancedListAdapter with ChecklistViewHolder rows. Tapping a row pushes a CheckboxListFragment
 * for that checklist onto the back stack. Instances should come from newInstance, because onCreate
 * reads the arguments bundle.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Checklist;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.viewHolders.ChecklistViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.List;

public class CheckListFragment extends Fragment implements OnItemClickListener {

  private static final String TAG = "MyCheckListFragment";
  private ListView mChecklistListView;
  private DataBaseHelper mDataBaseHelper;
  private List<Checklist> mListOfChecklist;
  /**
   * Tab key taken from the arguments; onCreateView and onStart call equals on it, so it must not
   * be null.
   */
  private String mOnglet;

  public static CheckListFragment newInstance(String onglet, String locale) {
    CheckListFragment f = new CheckListFragment();
    Bundle args = new Bundle();
    args.putString("onglet", onglet);
    args.putString("locale", locale);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mOnglet = getArguments().getString("onglet");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View v;
    // Any value other than "me", including a misspelled one, falls through to the baby layout.
    if (mOnglet.equals("me")) {
      v = inflater.inflate(R.layout.fragment_my_checklist, null);
    } else {
      v = inflater.inflate(R.layout.fragment_bebe_checklist, null);
    }

    bindViews(v);

    mDataBaseHelper = new DataBaseHelper(getActivity());
    DataBaseUtils.initDataBase(mDataBaseHelper, false);
    // The list is read once per view creation; rows changed elsewhere appear only after the view
    // is created again.
    mListOfChecklist = mDataBaseHelper.queryChecklistByLocaleAndOnglet(mOnglet);

    mChecklistListView.setOnItemClickListener(this);
    mChecklistListView.setAdapter(new AdvancedListAdapter(getActivity(), R.layout.item_checklist,
        ChecklistViewHolder.class, mListOfChecklist));
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    String tag;
    if (mOnglet.equals("me")) {
      tag = "checklistMumList";
    } else {
      tag = "checklistBabyList";
    }
    ((AbstractSlidingActivity) getActivity()).sendView(tag);
  }

  public void bindViews(View v) {
    mChecklistListView = (ListView) v.findViewById(R.id.list_view_checklist);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row's Checklist is stored as a Parcelable in the new fragment's arguments by
    // newInstance.
    Checklist c = (Checklist) parent.getItemAtPosition(position);
    // Add the CheckboxListFragment to the back Stack
    ((ChecklistActivity) getActivity()).addFragmentToBackStack(CheckboxListFragment.newInstance(c));
  }

}
