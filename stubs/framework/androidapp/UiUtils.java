package framework.androidapp;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stands in for the in-house helper library's UI helpers: ViewHelper finds a view by id and
 * ViewWrapper sets its properties in a chain.
 */
public class UiUtils {

    /**
     * Looks views up when get is called, so it may be built before setContentView.
     */
    public static class ViewHelper {
        private final Activity mActivity;
        private final View mRoot;

        public ViewHelper(Activity activity) {
            mActivity = activity;
            mRoot = null;
        }

        public ViewHelper(View root) {
            mActivity = null;
            mRoot = root;
        }

        public ViewWrapper get(int id) {
            return new ViewWrapper(mActivity != null ? mActivity.findViewById(id) : mRoot.findViewById(id));
        }
    }

    /**
     * Chainable setters on one view; text setters expect a TextView, image setters an ImageView.
     */
    public static class ViewWrapper {
        private final View mView;

        public ViewWrapper(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }

        public CharSequence getText() {
            return ((TextView) mView).getText();
        }

        public ViewWrapper setText(CharSequence text) {
            ((TextView) mView).setText(text);
            return this;
        }

        public ViewWrapper setTypeface(Typeface typeface) {
            ((TextView) mView).setTypeface(typeface);
            return this;
        }

        public ViewWrapper setTextColor(int color) {
            ((TextView) mView).setTextColor(color);
            return this;
        }

        public ViewWrapper setImageDrawable(Drawable drawable) {
            ((ImageView) mView).setImageDrawable(drawable);
            return this;
        }

        public ViewWrapper setScaleType(ImageView.ScaleType scaleType) {
            ((ImageView) mView).setScaleType(scaleType);
            return this;
        }

        public ViewWrapper setVisibility(int visibility) {
            mView.setVisibility(visibility);
            return this;
        }

        public ViewWrapper setVisible() {
            return setVisibility(View.VISIBLE);
        }

        public ViewWrapper setInvisible() {
            return setVisibility(View.INVISIBLE);
        }

        public ViewWrapper setVisibilityGone() {
            return setVisibility(View.GONE);
        }

        public ViewWrapper setEnabled(boolean enabled) {
            mView.setEnabled(enabled);
            return this;
        }

        public ViewWrapper setBackgroundColor(int color) {
            mView.setBackgroundColor(color);
            return this;
        }

        public ViewWrapper setBackgroundDrawable(Drawable drawable) {
            mView.setBackground(drawable);
            return this;
        }

        public ViewWrapper setOnClickListener(View.OnClickListener listener) {
            mView.setOnClickListener(listener);
            return this;
        }
    }
}
