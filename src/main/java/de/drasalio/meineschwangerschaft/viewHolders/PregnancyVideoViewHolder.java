/*
 * Binds a video row: its picture is picked by drawable name through reflection, and its title and
 * description are joined into one HTML snippet with the title coloured, then parsed by
 * Html.fromHtml into styled text.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.PregnancyVideo;

import framework.androidapp.adapter.AbstractViewHolder;

import java.lang.reflect.Field;

public class PregnancyVideoViewHolder extends AbstractViewHolder<PregnancyVideo> {
    private static final String TAG = "PregnancyVideoViewHolder";

    @Override
    public void setContent(Context context, int position, PregnancyVideo pregnancyVideo, int listSize, Object optionalParameter) {
        get(R.id.image_view_video).setImageDrawable(context.getResources().getDrawable(getNormalizedImage(pregnancyVideo.getDrawableName())));
        get(R.id.text_view_video_name).setText(Html.fromHtml(createDoubleString(pregnancyVideo)));
    }

    @SuppressLint("DefaultLocale")
    private String createDoubleString(PregnancyVideo pregnancyVideo) {
        // Title "Week 5" and description "Intro" give <font color='#D93ACB'>Week 5</font> Intro.
        // Both are inserted as they are, so any markup in them is parsed as HTML too.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#D93ACB'>").append(pregnancyVideo.getTitle()).append("</font>")
                .append(" ")
                .append(pregnancyVideo.getDescription());

        return builder.toString();
    }

    // retourne l'imageId du drawable nommé imageName
    public int getNormalizedImage(String imageName) {
        // Names without a matching drawable field fall back to this image.
        int id = R.drawable.tab_checklist_favoris_complete;
        try {
            Field field = null;
            field = R.drawable.class.getField(imageName);

            id = field.getInt(null);

        } catch (Exception e) {

        }
        return id;
    }
}
