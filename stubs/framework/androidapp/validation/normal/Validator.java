package framework.androidapp.validation.normal;

import android.view.View;

import framework.androidapp.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the in-house helper library's field validator: a view, its rules and the
 * message shown when one of them fails.
 */
public class Validator {

    private final View mView;
    private final String mErrorMessage;
    private final List<Rule> mRules = new ArrayList<>();

    public Validator(View view, String errorMessage) {
        mView = view;
        mErrorMessage = errorMessage;
    }

    public void addRule(Rule rule) {
        mRules.add(rule);
    }

    public View getView() {
        return mView;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isValid() {
        for (Rule rule : mRules) {
            if (!rule.isValid(mView)) {
                return false;
            }
        }
        return true;
    }
}
