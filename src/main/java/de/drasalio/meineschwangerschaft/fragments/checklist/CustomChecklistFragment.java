/*
 * Shows the user's own checklist, stored under CUSTOM_CHECKLIST_ID; the add and modify fragments
 * return to this screen. onCreateView creates the database helper and sets an adapter whose row
 * taps call back onClickModifyCheckboxItem. init then fills the shared mBoxList and switches
 * between an empty-state illustration and the list with its send button. The add button pushes
 * AddCheckboxItemFragment, a row tap pushes ModifyCheckboxItemFragment, and send builds an HTML
 * mail of done and not-done items. The helper is closed in onDestroy.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.adapters.CheckboxItemAdapter;
import de.drasalio.meineschwangerschaft.adapters.CheckboxItemAdapter.OnClickModifyCheckboxItemListener;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.UiUtils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomChecklistFragment extends Fragment implements OnClickListener, OnClickModifyCheckboxItemListener {

  private static final String TAG = CustomChecklistFragment.class.getSimpleName();
  /**
   * Public so that AddCheckboxItemFragment saves new items under the same id that init queries.
   */
  public static final int CUSTOM_CHECKLIST_ID = 9;
  private ImageView mButtonSend, mButtonAdd;
  private ListView mBoxListView;
  /**
   * The adapter is built on this instance, so init refills it in place rather than assigning a new
   * list.
   */
  private List<CheckboxItem> mBoxList = new ArrayList<CheckboxItem>();
  private CheckboxItemAdapter mAdapter;
  private DataBaseHelper mDataBaseHelper;
  private ViewHelper mViewHelper;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.fragment_custom_checklist, null);
    mViewHelper = new ViewHelper(v);
    mDataBaseHelper = new DataBaseHelper(getActivity());
    DataBaseUtils.initDataBase(mDataBaseHelper, true);
    bindViews(v);
    // Passing this as the listener routes row taps to onClickModifyCheckboxItem.
    mAdapter = new CheckboxItemAdapter(getActivity(), R.layout.item_checkbox, mBoxList, mDataBaseHelper, true, this);
    mBoxListView.setAdapter(mAdapter);
    mButtonAdd.setOnClickListener(this);
    mButtonSend.setOnClickListener(this);
    // Runs after setAdapter, because when items exist init notifies the list view's adapter.
    init();
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    ((AbstractSlidingActivity) getActivity()).sendView("checklistMyList");
  }

  /**
   * Inits the UI according to the fact there are items already or not
   */
  public void init() {
    mBoxList.clear();
    mBoxList.addAll(mDataBaseHelper.queryCheckboxItemByLocaleAndChecklist(CUSTOM_CHECKLIST_ID));
    // An empty result shows the illustration and middle container and hides the list and the send
    // button, so an empty list cannot be mailed.
    if (mBoxList == null || mBoxList.size() == 0) {
      mViewHelper.get(R.id.image_view_top).setVisibility(View.VISIBLE);
      mViewHelper.get(R.id.middle_container).setVisibility(View.VISIBLE);
      mBoxListView.setVisibility(View.GONE);
      mButtonSend.setVisibility(View.GONE);
    } else {
      mViewHelper.get(R.id.image_view_top).setVisibility(View.GONE);
      mViewHelper.get(R.id.middle_container).setVisibility(View.GONE);
      mButtonSend.setVisibility(View.VISIBLE);
      mBoxListView.setVisibility(View.VISIBLE);
      ((ArrayAdapter<CheckboxItem>) mBoxListView.getAdapter()).notifyDataSetChanged();
    }
  }

  /**
   * finds the views
   */
  public void bindViews(View v) {
    mButtonSend = (ImageView) v.findViewById(R.id.button_send);
    mButtonAdd = (ImageView) v.findViewById(R.id.button_add);
    mBoxListView = (ListView) v.findViewById(R.id.list_view_box);
  }

  @Override
  public void onClick(View v) {
    // Buttons are matched by view id, so add and send need different ids in the layout.
    if (mButtonAdd.getId() == v.getId()) {
      // Add the AddCheckBoxItemFragment the back stack
      ((ChecklistActivity) getActivity()).addFragmentToBackStack(new AddCheckboxItemFragment());
    } else if (mButtonSend.getId() == v.getId()) {
      buildEmailText();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mDataBaseHelper.close();
  }

  @Override
  /**
   * Implemented method from @OnClickModifyCheckboxItemListener interface
   * Once a CheckboxItem is clicked, the Modify fragment will be called
   */
  public void onClickModifyCheckboxItem(CheckboxItem item) {
    ((ChecklistActivity) getActivity()).addFragmentToBackStack(ModifyCheckboxItemFragment.newInstance(item));
  }

  /**
   * Builds the stringBuilder dynamically that will be sent by mail
   */
  public void buildEmailText() {
    // Both section headings are always written, even when a section has no items.
    List<CheckboxItem> items = mAdapter.getList();
    StringBuilder builderDone = new StringBuilder(getString(R.string.share_checklist_done)).append("<br />");
    StringBuilder builderNotDone = new StringBuilder(getString(R.string.share_checklist_not_done)).append("<br />");
    for (CheckboxItem item : items) {
      if (item.isCrossed()) {
        builderDone.append("- ");
        builderDone.append(item.getValue());
        builderDone.append("<br />");
      } else {
        builderNotDone.append("- ");
        builderNotDone.append(item.getValue());
        builderNotDone.append("<br />");
      }
    }
    // One crossed and one open item give: done heading, one line, two breaks, not-done heading,
    // one line, two more breaks, then the closing text.
    StringBuilder builder = new StringBuilder(builderDone.toString()).append("<br /> <br />").append(
        builderNotDone.toString());
    builder.append("<br /> <br />").append(getResources().getString(R.string.checklist_share_end_mail));
    send(builder.toString());
  }

  /**
   * sends by mail the Checklist
   * 
   * @param text
   *          to be sent
   */
  @SuppressLint("DefaultLocale")
  public void send(String text) {
    final Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("message/rfc822");
    // The subject uses the fixed custom checklist name from resources, as this list has no
    // Checklist object.
    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Checklist : " + getString(R.string.custom_checklist_name));
    // The HTML is turned into styled text so the mail app receives line breaks instead of literal
    // tags.
    i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
    startActivity(i);
  }

}
