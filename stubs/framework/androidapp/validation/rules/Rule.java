package framework.androidapp.validation.rules;

import android.view.View;

/**
 * Stands in for the in-house helper library's form rule: one check on one view.
 */
public interface Rule {
    boolean isValid(View view);
}
