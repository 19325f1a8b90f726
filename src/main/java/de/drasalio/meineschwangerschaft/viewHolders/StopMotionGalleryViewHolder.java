/*
 * Binds one cell of the stop-motion gallery: a stored picture loaded from its URL, or, for the
 * entry flagged isClick, a button drawable chosen by whether the latest picture is from today.
 * optionalParameter must be an Object[] holding the latest Picture at index 0 and an
 * OnDeletePictureListener at index 1. Delete icons show only in DataManager's edit mode and only
 * on stored pictures.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.views.SMAsyncImageView;

import framework.androidapp.adapter.AbstractViewHolder;

public class StopMotionGalleryViewHolder extends AbstractViewHolder<Picture> {

    private static final String TAG = "StopMotionGalleryViewHolder";

    public interface OnDeletePictureListener {
        void onDeletePicture(Picture picture);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void setContent(Context context, int position, final Picture pic, int listSize, final Object optionalParameter) {
        // Stored pictures reset scale type and background so a recycled view that held the button
        // does not keep them.
        if (!pic.isClick()) {
            get(R.id.image_view_picture).setScaleType(ImageView.ScaleType.FIT_XY);
            get(R.id.image_view_picture).setBackgroundDrawable(null);
            ((SMAsyncImageView) get(R.id.image_view_picture).getView()).load(pic.getUrl());
        } else {
            Picture latestPic = (Picture) ((Object[])optionalParameter)[0];
            // A null latest picture counts as not taken today.
            if (latestPic!=null && checkIfToday(latestPic)) {
                get(R.id.image_view_picture).setImageDrawable(context.getResources().getDrawable(R.drawable.btn_sm_change_photo_selector));
                get(R.id.image_view_picture).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                get(R.id.image_view_picture).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_sm_galery));
                
            } else {
                get(R.id.image_view_picture).setImageDrawable(context.getResources().getDrawable(R.drawable.btn_sm_prendrephoto_selector));
                get(R.id.image_view_picture).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                get(R.id.image_view_picture).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_sm_galery));
            }
        }

        if (DataManager.getInstance().isIsStopMotionGalleryInEditMode() && !pic.isClick()) {
            get(R.id.image_view_delete_picture).setVisible();
        } else {
            get(R.id.image_view_delete_picture).setVisibilityGone();
        }

        get(R.id.image_view_delete_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDeletePictureListener)((Object[])optionalParameter)[1]).onDeletePicture(pic);
            }
        });

    }

    public boolean checkIfToday(Picture picture) {
        // The date string must hold epoch milliseconds; a non-numeric value throws
        // NumberFormatException. isToday compares against the current day in the device's default
        // time zone.
        long timestamp = Long.parseLong(picture.getDate());
        return DateUtils.isToday(timestamp);
    }
}
