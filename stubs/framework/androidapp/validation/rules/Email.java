package framework.androidapp.validation.rules;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

/**
 * Stands in for the in-house helper library's rule that a text field holds an e-mail address.
 */
public class Email implements Rule {

    @Override
    public boolean isValid(View view) {
        return Patterns.EMAIL_ADDRESS.matcher(((TextView) view).getText()).matches();
    }
}
