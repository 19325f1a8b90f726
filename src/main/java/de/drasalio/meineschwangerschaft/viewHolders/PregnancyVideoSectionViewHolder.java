/*
 * Binds a video section row: the section picture is loaded by section id through the
 * DataBaseHelper handed in as optionalParameter, and the section name fills the text view.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.PregnancyVideoSection;
import de.drasalio.meineschwangerschaft.views.DBImageView;

import framework.androidapp.adapter.AbstractViewHolder;

import java.lang.reflect.Field;

public class PregnancyVideoSectionViewHolder extends AbstractViewHolder<PregnancyVideoSection> {
    private static final String TAG = "PregnancyVideoSectionViewHolder";


    @Override
    public void setContent(Context context, int position, PregnancyVideoSection pregnancyVideoSection, int listSize, Object optionalParameter) {
        DBImageView dbImageView = (DBImageView) get(R.id.image_view_section).getView();
        // optionalParameter must be a DataBaseHelper or null; any other type makes this cast throw
        // ClassCastException.
        dbImageView.load(pregnancyVideoSection.getId(),(DataBaseHelper) optionalParameter);

        get(R.id.text_view_section_name).setText(pregnancyVideoSection.getName());
    }

    // retourne l'imageId du drawable nommé imageName
    public int getNormalizedImage(String imageName) {
        // Looks up a drawable whose field name equals imageName exactly and returns
        // tab_checklist_favoris_complete when none exists or the lookup fails.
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
