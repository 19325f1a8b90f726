/*
 * Lets the user pick a contraction intensity from 1 to 10 on a seek bar and passes the score to an
 * optional listener on validate. The bar's progress runs from 0 to 9, and adding MINCRAN turns it
 * into the score. Each progress change moves a separate thumb image by setting its left margin.
 * onWindowFocusChanged nudges the progress once the views have sizes, so the image lands in the
 * right place. Validate reads the bar, calls the listener if one is set, and always dismisses.
 */
package de.drasalio.meineschwangerschaft.dialogs.contractor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import de.drasalio.meineschwangerschaft.R;

public class ContractionIntensityDialog extends Dialog {

	@SuppressWarnings("unused")
	private static final String TAG = "ContractionIntensityDialog";

	/**
	 * MINCRAN and MAXCRAN bound the score to 1..10. OFFSET_JAUGE is a pixel shift added to the
	 * thumb image's left margin.
	 */
	private final static int MINCRAN = 1;
	private final static int MAXCRAN = 10;
	private static final int OFFSET_JAUGE = 3;

	/**
	 * This holds the last selected score in 1..10, starting at 1. It is kept across focus changes
	 * so the bar can be restored.
	 */
	private int position_curseur = MINCRAN;
	private Context mContext;

	private SeekBar mSeekBarIntensity;
	private ImageView mImageThumb;
	private ImageView mBtnValidate;
	private OnValidateListener mListener;


	public ContractionIntensityDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext);

		View view = inflater.inflate(R.layout.contraction_dialog, null);

		mSeekBarIntensity = (SeekBar) view.findViewById(R.id.seekbar_nb_cran);
		mImageThumb = (ImageView) view.findViewById(R.id.image_thumb_seek_bar);
		mBtnValidate = (ImageView) view.findViewById(R.id.btn_validate);

		// With a max of 9 the bar has ten positions, 0..9, which map to scores 1..10.
		mSeekBarIntensity.setMax(MAXCRAN - MINCRAN);
		mSeekBarIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
				position_curseur = position + MINCRAN;

				// There are nine steps between ten positions, and each step spans width / 9 pixels
				// of the bar.
				int nb_cran = MAXCRAN - MINCRAN;

				// Move the thumb image along with the seek bar position
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mImageThumb.getLayoutParams();
				// The left margin is the bar's left, plus (width / 9) times position, minus half
				// the thumb width, plus 3. For example, left 20, width 900, position 4 and thumb
				// 40 give 20 + 400 - 20 + 3 = 403. The width is divided with integer division
				// first.
				rlp.setMargins(
						mSeekBarIntensity.getLeft() + (mSeekBarIntensity.getWidth() / nb_cran) * position - mImageThumb.getWidth()
								/ 2 + OFFSET_JAUGE, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
				mImageThumb.setLayoutParams(rlp);
			}
		});

		mBtnValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickValidate();
			}
		});

		setContentView(view);
	}

	public void setOnValidateListener(OnValidateListener listener) {
		mListener = listener;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Change the progress away and back so the thumb image gets positioned once the views are measured
			int progress = position_curseur - MINCRAN;
			// For example, at score 1 the progress goes 0, then 1, then 0. The change to a
			// different value is what fires onProgressChanged while real view sizes are available.
			mSeekBarIntensity.setProgress(progress + 1);
			mSeekBarIntensity.setProgress(progress);
		}
	}

	private void onClickValidate() {
		if (mListener != null) {
			// The score is the progress plus one, so progress 6 reports 7. It matches
			// position_curseur, which onProgressChanged keeps in step.
			mListener.onValidate(mSeekBarIntensity.getProgress() + MINCRAN);
		}

		// The dialog closes whether or not a listener was set.
		dismiss();
	}

	public interface OnValidateListener {
		void onValidate(int score);
	}
}
