/*
 * Gallery of the saved cards. It loads every card from the database once in onCreate and shows
 * them as a horizontal strip of thumbnails, with a large preview of the selected card, which the
 * user can share or delete. mListOfBirthCard and mSelectedBirthCard are the shared state. A
 * thumbnail click, refreshList and onDeleteCard each change the selection, then redraw the preview
 * from the image cache entry keyed by the card's screenshot URL. Deleting goes through a
 * confirmation popup that calls back onDeleteCard.
 */
package de.drasalio.meineschwangerschaft.activities.birthAnnoucement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad4screen.sdk.activities.A4SActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthDeleteCardPopup;
import de.drasalio.meineschwangerschaft.enums.BirthCardType;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.BirthCard;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.ViewUtils;
import de.drasalio.meineschwangerschaft.viewHolders.BirthCardViewHolder;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.adapter.AdvancedListAdapter;
import framework.androidapp.cache.CacheManager;

import java.io.File;
import java.util.List;

public class MyCardsActivity extends A4SActivity implements ViewUtils.OnViewClickedListener,
        BirthDeleteCardPopup.OnDeleteCardListener {
    private static final String TAG = "MyCards";
    private ImageView mPictureImageView;
    private HorizontalScrollView mScrollView;
    private List<BirthCard> mListOfBirthCard;
    private BirthCard mSelectedBirthCard;
    /**
     * Index into mListOfBirthCard of the card to select and frame when the strip is rebuilt;
     * starts at the first card and is moved only by onDeleteCard.
     */
    private int mPictureToFrame = 0;
    private DataBaseHelper mDataBaseHelper;
    private TextView mNoCardsTextView;
    private ViewHelper mViewHelper;
    private GoogleAnalytics mGaInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_cards);
        mDataBaseHelper = new DataBaseHelper(this);
        DataBaseUtils.initDataBase(mDataBaseHelper, true);
        mViewHelper = new ViewHelper(this);
        bindViews();
        // The list is read only here and afterwards kept in step by hand; onDeleteCard removes
        // entries from both the database and this list.
        mListOfBirthCard = mDataBaseHelper.queryBirthCards();
        refreshList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaInstance.getTracker("UA-XXXXXXXX-1").sendView("BirthAnnouncementSaved");
        mGaInstance.getTracker("UA-XXXXXXXX-2").sendView("BirthAnnouncementSaved");
    }

    public void bindViews() {
        mPictureImageView = (ImageView) findViewById(R.id.image_view_picture);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mNoCardsTextView = (TextView) findViewById(R.id.text_view_no_card);
    }

    /**
     * Rebuilds the strip from scratch, so it must run after every change to the list. With cards,
     * mPictureToFrame must be a valid index; with none, the preview is hidden and the share and
     * delete buttons are shown disabled.
     */
    public void refreshList() {
        mScrollView.removeAllViews();
        if (mListOfBirthCard.size() > 0) {
            mSelectedBirthCard = mListOfBirthCard.get(mPictureToFrame);
            AdvancedListAdapter<BirthCard> adapter = new AdvancedListAdapter<BirthCard>(
                    this, R.layout.item_birth_card, BirthCardViewHolder.class, mListOfBirthCard);
            // This activity is passed as the click listener, so a tapped thumbnail lands in
            // onViewClicked with its position in the list.
            mScrollView.addView(ViewUtils.createBirthLinearLayout(adapter, this, this, true, mPictureToFrame));
            updateImage();
        } else {
            mPictureImageView.setVisibility(View.INVISIBLE);
            mNoCardsTextView.setVisibility(View.VISIBLE);
            mViewHelper.get(R.id.image_view_share)
                    .setImageDrawable(getResources().getDrawable(R.drawable.share_card_transparent)).setEnabled(false);
            mViewHelper.get(R.id.image_view_delete).setVisibility(View.INVISIBLE).setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy because this activity opened the helper in onCreate.
        mDataBaseHelper.close();
        super.onDestroy();
    }


    @Override
    public void onViewClicked(int index) {
        mSelectedBirthCard = mListOfBirthCard.get(index);
        updateImage();
    }

    /**
     * The cached bitmap is requested with the preview's current height and width, so the view's
     * size at call time decides what is extracted.
     */
    public void updateImage() {
        Bitmap b = CacheManager.getDefaultImageCache(this).extract(mSelectedBirthCard.getScreenshotUrl(),
                mPictureImageView.getHeight(), mPictureImageView.getWidth());
        mPictureImageView.setImageBitmap(b);
    }

    public void onClickShare(View v) {

        // Reports the share to the A4S SDK as event 3002 before the intent is built.
        getA4S().trackEvent(3002L, "sharecard");

        StringBuilder builder = new StringBuilder();
        String sharedString = null;
        String emailObject = null;

        // Share text and e-mail subject depend on the card type
        if (mSelectedBirthCard.getType() == BirthCardType.ANNOUNCE_BIRTH) {
            sharedString = getString(R.string.share_card_announce_birth);
            emailObject = getString(R.string.card_email_object_announce_birth);
        } else if (mSelectedBirthCard.getType() == BirthCardType.ANNOUNCE_PREGNANCY) {
            sharedString = getString(R.string.share_card_announce_pregnancy);
            emailObject = getString(R.string.card_email_object_announce_pregnancy);
        } else if (mSelectedBirthCard.getType() == BirthCardType.SHARE_DAILY_PREGNANCY) {
            sharedString = getString(R.string.share_card_pregnancy_picture);
            emailObject = getString(R.string.card_email_object_pregnancy_picture);
        }
        // The message is HTML: SMS gets the raw markup, while EXTRA_TEXT gets it converted by
        // Html.fromHtml so mail clients show a link.
        builder.append(sharedString).append(" ")
                .append("<a href=\"").append("https://app.example/de").append("\">")
                .append("Drasalio App - Meine Schwangerschaft.").append("</a>.");

        // The shared image is the cached screenshot file itself, passed as a file URI.
        File file = CacheManager.getDefaultImageCache(this).getFile(mSelectedBirthCard.getScreenshotUrl());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        sendIntent.putExtra("sms_body", builder.toString()); // sms
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailObject); // email
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(builder.toString())); // add the text
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); // add the card image
        startActivity(Intent.createChooser(sendIntent, "Share image using"));
    }

    public void onClickDelete(View v) {
        new BirthDeleteCardPopup(this).show();
    }

    /**
     * Removes the cached screenshot, the database row and the list entry, then picks the neighbour
     * to frame. The index is looked up before removal. With three cards, deleting index 2 (the
     * last) frames index 1, and deleting index 0 frames index 0, which is now the former second
     * card. Deleting the only card sets -1, but the empty list then sends refreshList down its
     * no-card branch, which never reads the index.
     */
    @Override
    public void onDeleteCard() {
        CacheManager.getDefaultImageCache(this).delete(mSelectedBirthCard.getScreenshotUrl());
        mDataBaseHelper.delete(mSelectedBirthCard);
        int index = mListOfBirthCard.indexOf(mSelectedBirthCard);
        if (index == mListOfBirthCard.size() - 1) {
            mPictureToFrame = index - 1;
        } else {
            mPictureToFrame = index;
        }
        mListOfBirthCard.remove(mSelectedBirthCard);
        refreshList();
    }
}
