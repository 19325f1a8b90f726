/*
 * Shows the items of one predefined checklist and lets the user share them by email. The Checklist
 * comes from the arguments set by newInstance. onCreateView picks a header drawable from the
 * checklist's name, loads its CheckboxItems and hands them to a CheckboxItemAdapter together with
 * the database helper. A footer send button builds an HTML body that groups the items into done
 * and not-done sections and starts an ACTION_SEND intent. The helper is closed in onDestroy rather
 * than after loading.
 */
package de.drasalio.meineschwangerschaft.fragments.checklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.adapters.CheckboxItemAdapter;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.model.Checklist;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.List;

@SuppressLint({ "ValidFragment", "DefaultLocale" })
public class CheckboxListFragment extends Fragment implements OnClickListener {

  private static final String TAG = "ListFragment";
  private ListView mBoxListView;
  private ImageView mSendButton, mTopIllusImageView;
  private DataBaseHelper mDataBaseHelper;
  private Checklist mChecklist;
  private List<CheckboxItem> mBoxList;
  private CheckboxItemAdapter mAdapter;
  private View mBirthDeclarationContainer;

  // Checklist id whose screen also shows the birth declaration container; for every other id the
  // container keeps the visibility set in the layout.
  private static final int BIRTH_DECLARATION_ID = 4;

  public static CheckboxListFragment newInstance(Checklist checklist) {
    CheckboxListFragment f = new CheckboxListFragment();
    Bundle args = new Bundle();
    args.putParcelable("checklist", checklist);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mChecklist = getArguments().getParcelable("checklist");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View v = inflater.inflate(R.layout.fragment_list, null);
    bindViews(v);

    // The drawable is looked up by reflection from the checklist name, so a checklist whose name
    // matches no drawable field shows the fallback picture.
    mTopIllusImageView.setImageDrawable(getActivity().getResources().getDrawable(
        getProperIllus(mChecklist.getName())));

    mDataBaseHelper = new DataBaseHelper(getActivity());
    DataBaseUtils.initDataBase(mDataBaseHelper, true);
    mBoxList = mDataBaseHelper.queryCheckboxItemByLocaleAndChecklist(mChecklist.getId());
    // The adapter receives the helper, so the helper must stay usable until onDestroy closes it.
    mAdapter = new CheckboxItemAdapter(getActivity(), R.layout.item_checkbox, mBoxList, mDataBaseHelper);
    mBoxListView.setAdapter(mAdapter);

    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    String tag = "";
    // Maps each predefined checklist id 1 to 8 to its analytics screen name; an id outside that
    // range keeps the initial tag value.
    switch (mChecklist.getId()) {
      case 1:
        tag = "checklistMumListMaternityPapers";
        break;
      case 2:
        tag = "checklistMumListLabourRoom";
        break;
      case 3:
        tag = "checklistMumListMaternitySuitcase";
        break;
      case 4:
        tag = "checklistMumListFeeding";
        break;
      case 5:
        tag = "checklistBabyListSuitcase";
        break;
      case 6:
        tag = "checklistBabyListHome";
        break;
      case 7:
        tag = "checklistBabyListToilet";
        break;
      case 8:
        tag = "checklistBabyListBirthRegistration";
        break;
    }
    ((AbstractSlidingActivity) getActivity()).sendView(tag);
  }

  /**
   * finds the views
   */
  public void bindViews(View v) {
    // Reads mChecklist, so bindViews must run after onCreate has taken it from the arguments.
    mBirthDeclarationContainer = v.findViewById(R.id.birth_declaration_container);
    if (mChecklist.getId() == BIRTH_DECLARATION_ID) {
      mBirthDeclarationContainer.setVisibility(View.VISIBLE);
    }
    mBoxListView = (ListView) v.findViewById(R.id.list_view_checkboxItem);
    mTopIllusImageView = (ImageView) v.findViewById(R.id.top_illus);
    // Footer holding the send button
    // The footer itself isn't clickable
    // Only the button can be click on
    View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_send_checklist_button, null);
    footerView.setClickable(false);
    mSendButton = (ImageView) footerView.findViewById(R.id.button_send);
    setButtonListener();
    // The footer is added before onCreateView calls setAdapter; older platform versions require
    // addFooterView to come before setAdapter.
    mBoxListView.addFooterView(footerView);
  }

  /**
   * sets the button listener
   */
  public void setButtonListener() {
    mSendButton.setOnClickListener(this);
  }

  /**
   * Gets resId of the correct illus according to checklistName
   * 
   * @param checklistName
   *          Drawable's name
   * @return Illus's res id
   */
  private int getProperIllus(String checklistName) {
    // Fallback drawable returned when no matching field exists in R.drawable.
    int resId = R.drawable.illu_baby_home_equipment;
    try {
      // A name equal to a drawable's resource name yields that field's int id. An unknown name
      // throws NoSuchFieldException and a null name throws NullPointerException; both are caught
      // and leave the fallback.
      resId = R.drawable.class.getField(checklistName).getInt(null);
    } catch (Exception e) {
    }
    return resId;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == mSendButton.getId()) {
      ((AbstractSlidingActivity) getActivity()).getA4S().trackEvent(3005L, "sharelist");
      buildEmailText();
    }
  }

  /**
   * Builds the stringBuilder dynamically that will be sent by mail
   */
  public void buildEmailText() {
    // Each flag records whether its section got at least one entry, so the heading of an empty
    // section is left out of the mail.
    boolean hasCrossedItem = false, hasNotDoneItem = false;
    // Takes the adapter's list, so the crossed state the adapter holds at send time decides each
    // item's section.
    List<CheckboxItem> items = mAdapter.getList();
    StringBuilder builderDone = new StringBuilder(getString(R.string.share_checklist_done)).append("<br />");
    StringBuilder builderNotDone = new StringBuilder(getString(R.string.share_checklist_not_done)).append("<br />");

    for (CheckboxItem item : items) {
      if (item.isCrossed()) {
        if (!hasCrossedItem) {
          hasCrossedItem = true;
        }
        builderDone.append("- ");
        // Item text is HTML-escaped because Html.fromHtml later parses the body; a value such as
        // "a<b" would otherwise be read as markup.
        builderDone.append(TextUtils.htmlEncode(item.getValue()));
        builderDone.append("<br />");
      } else {
        if (!hasNotDoneItem) {
          hasNotDoneItem = true;
        }
        builderNotDone.append("- ");
        builderNotDone.append(TextUtils.htmlEncode(item.getValue()));
        builderNotDone.append("<br />");
      }
    }
    // Two crossed items and no open ones give the done heading, two lines, two breaks and the
    // closing text. No items at all give only the two breaks and the closing text.
    StringBuilder builder = new StringBuilder();
    if (hasCrossedItem) {
      builder.append(builderDone.toString());
    }
    if (hasNotDoneItem) {
      builder.append("<br /> <br />").append(builderNotDone.toString());
    }
    builder.append("<br /> <br />").append(getResources().getString(R.string.checklist_share_end_mail));
    send(builder.toString());
  }

  /**
   * sends by mail the Checklist
   * 
   * @param text
   *          The whole content of the message
   */
  @SuppressLint("DefaultLocale")
  public void send(String text) {
    final Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("message/rfc822");
    // The subject is the checklist's display value lower-cased with the default locale, which the
    // DefaultLocale suppression permits.
    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Checklist : " + mChecklist.getValue().toLowerCase());
    // The HTML is turned into styled text so the mail app receives line breaks instead of literal
    // tags.
    i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
    // No chooser is built; startActivity throws ActivityNotFoundException if no installed app
    // accepts the message/rfc822 type.
    startActivity(i);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the helper that the adapter was given, once the fragment is gone.
    mDataBaseHelper.close();
  }

}
