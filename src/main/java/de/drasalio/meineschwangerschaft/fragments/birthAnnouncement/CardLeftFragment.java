/*
 * Builds the left page of a card: a background bitmap cut by a shape mask, an editable central
 * text with a coloured frame, and a picture the user can drag. onCreateView reads the card type
 * from the arguments and uses it to pick the default background, shape, text frame and text, so
 * the type must be read before those helpers run. Public methods let the host replace the
 * background, shape or picture, toggle fullscreen and hide the editing markers. The fragment in
 * turn casts its activity to CreationCardActivity to open panels and store the edited text. Each
 * "changed once" flag decides whether a marker shows a validate or a plus image when its panel
 * finishes.
 */
package de.drasalio.meineschwangerschaft.fragments.birthAnnouncement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.CreationCardActivity;
import de.drasalio.meineschwangerschaft.enums.BirthCardType;

/**
 * Acts as the click listener for the marker buttons, the text watcher for the central text and the
 * touch listener that drags the picture.
 */
public class CardLeftFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnTouchListener
{
    private static final String TAG = CardLeftFragment.class.getSimpleName();

    private ImageView     mLogoImageView;
    private ImageView                mTotalContainer;
    private EditText    mCentralEditText;
    private ImageView     mEditMainTextButton;
    private ImageView     mChangePictureContainerButton;
    private ImageView     mChangePictureButton;
    private ImageView     mChangeBackgroundButton;
    private ImageView                mPictureContainer;

    private ProgressBar mRemoteImageProgressBar;

    // Resources
    private Bitmap mCurrentBackground;
    /**
     * Background and shape are both kept so the masked composite can be rebuilt when either one
     * changes; each is recycled when it is replaced.
     */
    private Bitmap mCurrentShape;

    // Booleans
    private boolean mIsBackgroundChangedOnce = false;
    /**
     * Set by fullscreen as well as changeShape, so leaving the shape panel after choosing
     * fullscreen also shows the validate image.
     */
    private boolean mIsShapeChangedOnce      = false;
    private boolean mIsPictureChangedOnce    = false;
    private boolean mIsFullScreen            = false;
    /**
     * Drag mode: touches move the picture only while this is true; setImageMovable turns it on and
     * onFinishedChangingPicture turns it off.
     */
    private boolean mImageIsMovable          = false;

    // Constants
    private static final int FINAL_ORANGE  = 4;
    /**
     * Colour index thresholds, tested in order by setCentralTextBackground: 3 is the special
     * orange, 8 and 9 the two special blues, 19 the special green, and 4, 7 and 14 the last
     * indexes of the orange, blue and pink ranges.
     */
    private static final int LIGHT_ORANGE  = 3;
    private static final int CYAN_ONE      = 8;
    private static final int CYAN_TWO      = 9;
    private static final int FINAL_BLUE    = 7;
    private static final int FINAL_PINK    = 14;
    private static final int LIGHT_GREEN   = 19;
    /**
     * Vertical offset added below the shape's default position; toPx converts it for the current
     * screen density.
     */
    private static final int MARGIN_SHAPE = 50; // dp
    /**
     * Remembered so afterTextChanged can restore the matching frame when the text goes from empty
     * back to one character.
     */
    private int mCurrentIndex; // Color index
    private BirthCardType mBirthCardType;

    // New image
    private float mX;
    /**
     * Last touch position; each move translates the picture by the distance from here.
     */
    private float mY;
    /**
     * Accumulates every drag translation and is applied to the picture container, which uses the
     * MATRIX scale type so the offset takes effect.
     */
    private Matrix mMatrix;

    /**
     * Stores the type string under the same key that onCreateView reads back, so both keys must
     * stay identical.
     */
    public static CardLeftFragment newInstance(final String birthCardType)
    {
        final CardLeftFragment result = new CardLeftFragment();

        // Bundle for params
        final Bundle args = new Bundle();
        args.putString("com.nestle.devenirmaman.key_birth_type", birthCardType);
        result.setArguments(args);

        return result;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        // onCreateView has already run by this point, so the logo view is bound when the activity
        // handles it.
        super.onActivityCreated(savedInstanceState);
        ((CreationCardActivity) getActivity()).handleLogo();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Get type
        mBirthCardType = BirthCardType.fromString(getArguments().getString("com.nestle.devenirmaman.key_birth_type"));

        final View view = inflater.inflate(R.layout.fragment_card_left, null);

        // Must run before any field view is touched below.
        bindViews(view);

        // Matrix image
        mMatrix = new Matrix();
        mMatrix.reset();

        // Default Bg
        mCurrentBackground = getDefaultBackground();
        mCurrentShape = getDefaultShape();

        // The composite needs both defaults; for a type outside the three handled ones, both
        // defaults are null.
        mTotalContainer.setImageBitmap(getMaskImage(mCurrentBackground, mCurrentShape));

        // Get central text background
        mCentralEditText.setBackgroundDrawable(getDefaultCentralTextBg());

        // Image Matrix
        mPictureContainer.setScaleType(ImageView.ScaleType.MATRIX);

        mEditMainTextButton.setOnClickListener(this);
        mChangePictureContainerButton.setOnClickListener(this);
        mChangePictureButton.setOnClickListener(this);

        mCentralEditText.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
        // The default text is set before the watcher is attached, so it does not reach
        // afterTextChanged and is not pushed to the card.
        mCentralEditText.setText(getCentralText());
        mCentralEditText.addTextChangedListener(this);

        mChangeBackgroundButton.setOnClickListener(this);

        // Move picture
        mPictureContainer.setOnTouchListener(this);

        return view;
    }

    /**
     * Decodes a new bitmap on each call; returns null when the type is none of the three handled
     * ones.
     */
    public Bitmap getDefaultBackground()
    {
        Bitmap result = null;
        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.birth_background_17);
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.birth_background_11);
        }
        else if (mBirthCardType == BirthCardType.ANNOUNCE_BIRTH)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.birth_background_3);
        }

        return result;
    }

    /**
     * Decodes a new shape bitmap for the card type, or returns null for any other type.
     */
    public Bitmap getDefaultShape()
    {
        Bitmap result = null;
        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.big_shape_4);
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.big_shape_1);
        }
        else if (mBirthCardType == BirthCardType.ANNOUNCE_BIRTH)
        {
            result = BitmapFactory.decodeResource(getResources(), R.drawable.big_shape_3);
        }

        return result;
    }

    /**
     * Also sets mCurrentIndex to an index that setCentralTextBackground maps to the same frame: 16
     * falls through to the green else branch, 10 lands in the pink range 10 to 14, and 2 is in the
     * orange range.
     */
    public Drawable getDefaultCentralTextBg()
    {
        Drawable result = null;
        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = getResources().getDrawable(R.drawable.bg_text_view_card_left_green);
            mCurrentIndex = 16;
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = getResources().getDrawable(R.drawable.bg_text_view_card_left_pink);
            mCurrentIndex = 10;
        }
        else if (mBirthCardType == BirthCardType.ANNOUNCE_BIRTH)
        {
            result = getResources().getDrawable(R.drawable.bg_text_view_card_left_orange);
            mCurrentIndex = 2;
        }

        return result;
    }

    public void bindViews (final View view)
    {
        mRemoteImageProgressBar       = (ProgressBar) view.findViewById(R.id.progressBarRemoteImage);
        mLogoImageView                = (ImageView) view.findViewById(R.id.btn_logo);
        mTotalContainer               = (ImageView) view.findViewById(R.id.container_total);
        mCentralEditText              = (EditText) view.findViewById(R.id.edit_text_main);
        mEditMainTextButton           = (ImageView) view.findViewById(R.id.btn_change_main_text);
        mChangePictureContainerButton = (ImageView) view.findViewById(R.id.btn_change_picture_container);
        mChangeBackgroundButton       = (ImageView) view.findViewById(R.id.btn_change_background);
        mPictureContainer             = (ImageView) view.findViewById(R.id.container_picture_main);
        mChangePictureButton          = (ImageView) view.findViewById(R.id.btn_change_picture);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public void showRemoteImageProgressBar(final boolean isVisible)
    {
        if (isVisible)
        {
            mRemoteImageProgressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mRemoteImageProgressBar.setVisibility(View.GONE);
        }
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

    /**
     * The current background is recycled first, so the caller must pass a different bitmap object
     * than the one in use. The text frame then follows the new colour index.
     */
    public void changeBackground(final Bitmap background, final int colorIndex)
    {
        mIsBackgroundChangedOnce = true;
        mCurrentBackground.recycle();
        mCurrentBackground = background;
        mTotalContainer.setImageBitmap(getMaskImage(mCurrentBackground, mCurrentShape));
        setCentralTextBackground(colorIndex);
    }

    /**
     * The index is always stored, but the frame only changes while there is text, so an empty
     * field keeps the null background that afterTextChanged gives it. Example: 12 passes none of
     * the checks up to 9 and is at most 14, so it gets the pink frame; 17 matches nothing and gets
     * the default green.
     */
    public void setCentralTextBackground(final int colorIndex)
    {
        mCurrentIndex = colorIndex;
        if (mCentralEditText.length() != 0)
        {
            // LIGHT_ORANGE is excluded here so it reaches its own branch next; the order of the
            // checks carries the ranges.
            if (colorIndex <= FINAL_ORANGE && colorIndex != LIGHT_ORANGE)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_orange));
            }
            else if (colorIndex == LIGHT_ORANGE)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_orange_special));
            }
            else if (colorIndex <= FINAL_BLUE)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_blue));
            }
            else if (colorIndex == CYAN_ONE)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_blue_special_two));
            }
            else if (colorIndex == CYAN_TWO)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_blue_special_one));
            }
            else if (colorIndex <= FINAL_PINK)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_pink));
            }
            else if (colorIndex == LIGHT_GREEN)
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_green_special));
            }
            else
            {
                mCentralEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_view_card_left_green));
            }
        }
    }

    /**
     * Hides the masked card, the text and their buttons, leaving the picture on its own.
     */
    public void fullscreen()
    {
        mIsShapeChangedOnce = true;

        mIsFullScreen = true;
        mTotalContainer.setVisibility(View.GONE);
        mChangeBackgroundButton.setVisibility(View.GONE);
        mCentralEditText.setVisibility(View.GONE);
        mEditMainTextButton.setVisibility(View.GONE);
    }

    public void disableFullscreen()
    {
        mIsFullScreen = false;
        mTotalContainer.setVisibility(View.VISIBLE);
        mChangeBackgroundButton.setVisibility(View.VISIBLE);
        mCentralEditText.setVisibility(View.VISIBLE);
        mEditMainTextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves fullscreen first so the new masked composite is visible, then recycles the old shape;
     * the caller must pass a different bitmap object than the current shape.
     */
    public void changeShape(final Bitmap shape)
    {
        if (mIsFullScreen)
        {
            disableFullscreen();
        }
        mIsShapeChangedOnce = true;
        mCurrentShape.recycle();
        mCurrentShape = shape;
        mTotalContainer.setImageBitmap(getMaskImage(mCurrentBackground, mCurrentShape));
    }

    /**
     * Returns a new ARGB bitmap the size of the base. With DST_IN, drawing the mask keeps the base
     * pixels it covers only as far as the mask is opaque.
     */
    public Bitmap getMaskImage(final Bitmap basePng, final Bitmap mask)
    {
        // Get the source image's dimensions
        final Bitmap bitmap = Bitmap.createBitmap(basePng.getWidth(), basePng.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(basePng, 0, 0, null);

        // Centres the mask horizontally using integer halves. Example: base 800 wide and mask 501
        // wide gives 400 - 250 = 150. Vertically the mask is centred on the upper quarter line,
        // then moved down by the margin: height 1200, mask 400, density 2 gives 300 - 200 + 100 =
        // 200.
        final float marginshape = (basePng.getWidth() / 2) - (mask.getWidth() / 2);
        final float keyV = (basePng.getHeight() / 4) - (mask.getHeight() / 2) + toPx(MARGIN_SHAPE);
        canvas.drawBitmap(mask, marginshape, keyV, paint);

        paint.setXfermode(null);

        return bitmap;
    }

    /**
     * Example: 50 dp at density 1.5 gives 75 px.
     */
    private float toPx(final float dp)
    {
        final float scale  = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Each marker opens its panel in the activity and switches its own image to the selected
     * state; the matching onFinished method later sets plus or validate.
     */
    @Override
    public void onClick(View view)
    {
        if(view.getId() == mEditMainTextButton.getId())
        {
            // The field takes focus before the keyboard is requested, so typed input goes to it.
            mCentralEditText.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mCentralEditText, 0);
        }
        else if(view.getId() == mChangePictureContainerButton.getId())
        {
            ((CreationCardActivity) getActivity()).displayShapePanel();
            mChangePictureContainerButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selected));
        }
        else if (view.getId() == mChangePictureButton.getId())
        {
            ((CreationCardActivity) getActivity()).displayTakePictureOrAdjustPanel();
            mChangePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selected));

        }
        else if (view.getId() == mChangeBackgroundButton.getId())
        {
            ((CreationCardActivity) getActivity()).displayBackgroungPanel();
            mChangeBackgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selected));
        }
    }

    /**
     * Any type other than the first two, null included, gets the birth text.
     */
    public String getCentralText()
    {
        String result = null;

        if (mBirthCardType == BirthCardType.ANNOUNCE_PREGNANCY)
        {
            result = getString(R.string.card_left_central_text_base_announce_pregnancy);
        }
        else if (mBirthCardType == BirthCardType.SHARE_DAILY_PREGNANCY)
        {
            result = getString(R.string.card_left_central_text_base_share_daily_pregnancy);
        }
        else
        {
            result = getString(R.string.card_left_central_text_base_announce_birth);
        }

        return result;
    }

    /**
     * Ends drag mode and shows validate once a picture has been set.
     */
    public void onFinishedChangingPicture()
    {
        mImageIsMovable = false;
        if (mIsPictureChangedOnce)
        {
            mChangePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_validate_birth_selector));
        }
        else
        {
            mChangePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selector));
        }
    }

    public void onFinishedChangingBackground()
    {
        if (mIsBackgroundChangedOnce)
        {
            mChangeBackgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_validate_birth_selector));
        }
        else
        {
            mChangeBackgroundButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selector));
        }
    }

    public void onFinishedChangingPictureShape()
    {
        if (mIsShapeChangedOnce)
        {
            mChangePictureContainerButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_validate_birth_selector));
        }
        else
        {
            mChangePictureContainerButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_plus_birth_selector));
        }
    }

    /**
     * The drag matrix is not reset, so a new picture keeps the offset from earlier drags.
     */
    public void setPicture(final Bitmap picture)
    {
        mIsPictureChangedOnce = true;
        mPictureContainer.setImageBitmap(picture);
    }

    /**
     * showMarkers restores all of these except the progress bar.
     */
    public void hideMarkers()
    {
        mChangePictureContainerButton.setVisibility(View.GONE);
        mChangePictureButton.setVisibility(View.GONE);
        mEditMainTextButton.setVisibility(View.GONE);
        mChangeBackgroundButton.setVisibility(View.GONE);
        mCentralEditText.setEnabled(false);
        mRemoteImageProgressBar.setVisibility(View.GONE);
    }

    public void showMarkers()
    {
        mChangePictureContainerButton.setVisibility(View.VISIBLE);
        mChangePictureButton.setVisibility(View.VISIBLE);
        mEditMainTextButton.setVisibility(View.VISIBLE);
        mChangeBackgroundButton.setVisibility(View.VISIBLE);
        mCentralEditText.setEnabled(true);
    }

    /**
     * Each edit, including calls to setCentralText, is stored on the activity's card. An emptied
     * field loses its frame, and the first typed character restores it from mCurrentIndex; text
     * pasted into an empty field that reaches more than one character at once keeps no frame.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        ((CreationCardActivity) getActivity()).getBirthCard().setCentralTextLeft(editable.toString());
        if (editable.toString().length() == 0)
        {
            mCentralEditText.setBackgroundDrawable(null);
        }
        else if (editable.toString().length() == 1)
        {
            setCentralTextBackground(mCurrentIndex);
        }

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
     * Always returns true, so the picture consumes every touch even outside drag mode. Example: a
     * down event at (100,50) then a move to (130,40) translates the picture by (30,-10).
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {


        if (mImageIsMovable)
        {
            if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
            {
                mX = event.getX();
                mY = event.getY();
            }
            else if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
            {
                mMatrix.postTranslate(event.getX() - mX, event.getY() - mY);
                mX = event.getX();
                mY = event.getY();
                mPictureContainer.setImageMatrix(mMatrix);
            }

        }

        return true;
    }

    /**
     * Looks up the drawable field named birth_background_ plus num by reflection, so 11 gives
     * birth_background_11. Any failure, such as a missing name, keeps birth_background_1.
     */
    public int getBigImageView(final int num)
    {
        int bigImageId = R.drawable.birth_background_1;
        try
        {
            // Resolve the drawable id by its resource name
            bigImageId = R.drawable.class.getField("birth_background_" + num).getInt(null);
        }
        catch (Exception ignored)
        {
        }
        return bigImageId;
    }

    public void setImageMovable()
    {
        mImageIsMovable = true;
    }
}
