package framework.androidapp.validation.rules;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Stands in for the in-house helper library's rule that a text field is filled: fails when empty.
 */
public class IsEmpty implements Rule {

    @Override
    public boolean isValid(View view) {
        return !TextUtils.isEmpty(((TextView) view).getText());
    }
}
