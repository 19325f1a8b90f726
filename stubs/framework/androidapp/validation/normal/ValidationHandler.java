package framework.androidapp.validation.normal;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the in-house helper library's form validation: checks the validators in order,
 * shows the first failing one's message, and reports success to the listener.
 */
public class ValidationHandler {

    private final Context mContext;
    private List<Validator> mValidators = new ArrayList<>();
    private OnValidationSuccessListener mListener;

    public ValidationHandler(Context context) {
        mContext = context;
    }

    public void setOnValidationSuccessListener(OnValidationSuccessListener listener) {
        mListener = listener;
    }

    public void setFormsValidators(List<Validator> validators) {
        mValidators = validators;
    }

    /**
     * With showError the first failing validator's message is shown as a toast.
     */
    public boolean validate(boolean showError) {
        for (Validator validator : mValidators) {
            if (!validator.isValid()) {
                if (showError) {
                    Toast.makeText(mContext, validator.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        if (mListener != null) {
            mListener.onSuccessValidate();
        }
        return true;
    }

    public interface OnValidationSuccessListener {
        void onSuccessValidate();
    }
}
