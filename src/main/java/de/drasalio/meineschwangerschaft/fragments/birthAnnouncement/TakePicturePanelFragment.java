/*
 * Shows the photo-source panel with two image buttons. One asks the hosting CreationCardActivity
 * to pick a picture from the gallery, and the other asks it to take a new picture. The fragment
 * inflates the layout, binds both buttons, sets the title typeface and routes both clicks through
 * onClick.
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

import java.io.IOException;

public class TakePicturePanelFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "TakePicturePanelFragment";

    //Views
    private ImageView mFromGalleryButton;
    private ImageView mTakePictureButton;
    private ViewHelper mViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_take_picture_panel, null);
        mViewHelper = new ViewHelper(v);
        // Binding comes before the listeners below, since they are attached to these fields.
        bindViews(v);

        setTypeface();

        mFromGalleryButton.setOnClickListener(this);
        mTakePictureButton.setOnClickListener(this);

        return v;
    }

    public void bindViews(View v) {
        mFromGalleryButton = (ImageView) v.findViewById(R.id.button_from_gallery);
        mTakePictureButton = (ImageView) v.findViewById(R.id.button_take_picture);
    }

    public void setTypeface() {
        mViewHelper.get(R.id.text_view_top).setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
    }

    @Override
    public void onClick(View v) {
        // The host activity must be a CreationCardActivity, or the cast fails with a
        // ClassCastException.
        if (mFromGalleryButton.getId() == v.getId()) {
            ((CreationCardActivity) getActivity()).pickPictureFromGallery();
        } else if (mTakePictureButton.getId() == v.getId()) {
            // takePicture is declared to throw IOException; when it does, the exception is caught
            // here and the click ends with no further action.
            try {
                ((CreationCardActivity) getActivity()).takePicture();
            } catch (IOException e) {
            }
        }
    }
}
