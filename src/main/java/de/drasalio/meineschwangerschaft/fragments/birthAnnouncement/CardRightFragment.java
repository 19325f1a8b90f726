/*
 * Builds the right page of a card: an editable central text and a goodies image, both chosen by
 * default from the card type read in onCreateView. Marker buttons focus the text or ask the
 * CreationCardActivity host to open the goodies panel. Text edits are copied into the activity's
 * card, and changeGoodies and onChangeGoodiesFinished switch the goodies marker between plus and
 * validate images. A long press on the goodies button spins the goodies image.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;
import de.drasalio.meineschwangerschaft.enums.BirthCardType;

/**
 * Listens for clicks on both markers, watches the central text and handles long presses on the
 * goodies button.
 */
public class CardRightFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnLongClickListener
{
    private static final String TAG = CardRightFragment.class.getSimpleName();

    // Views
    private ImageView         mLogoImageView;
    private EditText        mCentralEditText;
    private ImageView         mButtonCentralText;
    private ImageView         mGoodiesButton;
    private ImageView         mGoodiesImageView;

    // Boolean
    private boolean         mIsGoodiesChangedOnce = false;

    /**
     * Read from the arguments in onCreateView and used to pick the default text and goodies.
     */
    private BirthCardType mBirthCardType;

    /**
     * Stores the type under the key that onCreateView reads back; both keys must match.
     */
    public static CardRightFragment newInstance(final String birthCardType)
    {
        final CardRightFragment result = new CardRightFragment();

        // Bundle for params
        final Bundle args = new Bundle();
        args.putString("com.nestle.devenirmaman.key_birth_type", birthCardType);
        result.setArguments(args);

        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Get type
        mBirthCardType = BirthCardType.fromString(getArguments().getString("com.nestle.devenirmaman.key_birth_type"));

        final View view = inflater.inflate(R.layout.fragment_card_right, null);

        // Views are bound before the typeface and listeners are applied to them.
        bindViews(view);
        setTypeface();
        setListeners();

        // Set before the watcher on the next lines, so the default text is not stored on the card
        // or turned into a validate marker.
        mCentralEditText.setText(getCentralText());

        // Default goodies
        mGoodiesImageView.setImageDrawable(getDefaultGoodies());

        mCentralEditText.addTextChangedListener(this);

        return view;
    }

    /**
     * Returns null for any type other than the three handled ones.
     */
    public Drawable getDefaultGoodies()
    {
        Drawable result = null;
        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = getResources().getDrawable(R.drawable.birth_goodies_23);
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = getResources().getDrawable(R.drawable.birth_goodies_17);
        }
        else if (mBirthCardType == BirthCardType.ANNOUNCE_BIRTH)
        {
            result = getResources().getDrawable(R.drawable.birth_goodies_6);
        }

        return result;
    }

    private void bindViews(final View view)
    {
        mLogoImageView          = (ImageView)  view.findViewById(R.id.btn_logo);
        mCentralEditText        = (EditText)   view.findViewById(R.id.edit_text_central);
        mButtonCentralText      = (ImageView)  view.findViewById(R.id.btn_pus_central_text);
        mGoodiesButton          = (ImageView)  view.findViewById(R.id.btn_pus_goodies);
        mGoodiesImageView      = (ImageView)  view.findViewById(R.id.image_view_goodies);
    }

    /**
     * The goodies button takes both a click, which opens the panel, and a long click, which plays
     * the spin.
     */
    private void setListeners()
    {
        mGoodiesButton.setOnClickListener(this);
        mButtonCentralText.setOnClickListener(this);
        mGoodiesButton.setOnLongClickListener(this);
    }

    public void showLogo(final boolean logoIsVisible)
    {
        if (logoIsVisible)
        {
            mLogoImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            mLogoImageView.setVisibility(View.GONE);
        }
    }

    private void setTypeface()
    {
        mCentralEditText.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
    }

    /**
     * The text marker focuses the field and then requests the keyboard; the goodies marker opens
     * the panel and switches to the selected image.
     */
    @Override
    public void onClick(View view)
    {
        if(view.getId() == mButtonCentralText.getId())
        {
            mCentralEditText.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mCentralEditText, 0);
        }
        else if (view.getId() == mGoodiesButton.getId())
        {
            ((CreationCardActivity) getActivity()).displayGoodiesPanel();
            mGoodiesButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selected));
        }
    }

    /**
     * Any other type, null included, falls back to the birth text.
     */
    public String getCentralText()
    {
        String result = null;

        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = getString(R.string.card_right_central_text_base_announce_pregnancy);
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = getString(R.string.card_right_central_text_base_share_daily_pregnancy);
        }
        else
        {
            result = getString(R.string.card_right_central_text_base_announce_baby_birth);
        }

        return result;
    }

    /**
     * The flag only ever goes from false to true, so a later onChangeGoodiesFinished shows
     * validate.
     */
    public void changeGoodies(final Drawable goodiesDrawable)
    {
        if (!mIsGoodiesChangedOnce)
        {
            mIsGoodiesChangedOnce = true;
        }
        mGoodiesImageView.setImageDrawable(goodiesDrawable);
    }

    public void onChangeGoodiesFinished()
    {
         if (mIsGoodiesChangedOnce)
        {
            mGoodiesButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_validate_birth_selector));
        }
        else
        {
            mGoodiesButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selector));
        }
    }

    /**
     * Unlike the left page, the logo is left as it is here.
     */
    public void hideMakers()
    {
        mGoodiesButton.setVisibility(View.GONE);
        mButtonCentralText.setVisibility(View.GONE);
        mCentralEditText.setEnabled(false);
    }

    public void showMakers()
    {
        mGoodiesButton.setVisibility(View.VISIBLE);
        mButtonCentralText.setVisibility(View.VISIBLE);
        mCentralEditText.setEnabled(true);
    }

    /**
     * Runs on each edit, including calls to setCentralText. The text is stored on the activity's
     * card and the text marker turns to validate even when the field is emptied.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        ((CreationCardActivity) getActivity()).getBirthCard().setCentralTextRight(editable.toString());
        mButtonCentralText.setImageDrawable(getResources().getDrawable(R.drawable.btn_validate_birth_selector));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
    }

    public void setCentralText(final String text)
    {
        mCentralEditText.setText(text);
    }

    /**
     * Rotates the goodies image one full turn around the X and Y axes together over 6000 ms.
     * Returning true marks the long press handled, so the same touch does not also run onClick.
     */
    @Override
    public boolean onLongClick(View view)
    {
        long duration = 6000;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mGoodiesImageView, "rotationX", 0.0f, 360.0f),
                ObjectAnimator.ofFloat(mGoodiesImageView, "rotationY", 0.0f, 360.0f)
        );

        set.setDuration(duration);
        set.start();

        return true;
    }
}
