package framework.androidapp.validation.rules;

import android.view.View;
import android.widget.Checkable;

/**
 * Stands in for the in-house helper library's rule that a box is ticked.
 */
public class IsChecked implements Rule {

    @Override
    public boolean isValid(View view) {
        return ((Checkable) view).isChecked();
    }
}
