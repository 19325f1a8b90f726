package de.drasalio.meineschwangerschaft.activities.food;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.dialogs.FoodInfosDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

/**
 * Rotating ring of nine food categories: dragging, flinging or tapping turns it, and the popup
 * follows the category at the current angle.
 */
public class FoodActivity extends AbstractSlidingActivity implements
View.OnClickListener {

	protected int minWheel;
	protected int maxWheel;

	private ImageView mSelectorWheel;

	public static final int TOTAL_CIRCLE = 360;
	public static final int NB_ELEMS = 9;
	/**
	 * Each sector spans 360/9 = 40 degrees, so selection indices run 0 to 8.
	 */
	public static final int RADIUS = (TOTAL_CIRCLE/NB_ELEMS);

	private int mDialerWidth;
	private int mDialerHeight;

	private GestureDetector mDetector;

	private ImageView mInfos;

	private ImageView mDialer;

	private Bitmap mImageOriginal;
	private Bitmap mImageScaled;

	private int mSelected = 0;
	/**
	 * Accumulated ring rotation in degrees; changePopUp pulls it back by 360 once it passes +360
	 * or -360.
	 */
	private float mAngle = 20.0f;
	private Matrix mMatrix = new Matrix();
	private Matrix mMatrix2 = new Matrix();

	private int mClickSelected = 0;
	private float xPos;
	private float yPos;

	private int width;
	private int height;
	/**
	 * Set while a fling animates, so the delayed snap runnable does nothing until FlingRunnable
	 * finishes and runs it itself.
	 */
	private boolean mFlinged = false;

	// quadrants touches pendant le geste, utilises pour le sens du fling
	private boolean[] mQuadrantTouched = new boolean[5];

	// pour empecher de run
	private boolean mAllowRotating = true;

	private ImageView mPopUp;

	private ImageView mRecap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_food_main);
		disableDispatching();
		bindViews();
		setViews();

		mImageOriginal = BitmapFactory.decodeResource(getResources(),
				R.drawable.food_ring_graphic);

		mDetector = new GestureDetector(this, new MyGestureDetector());
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("food");
	}

	private void setViews() {
		TextView tv1 = (TextView) this.findViewById(R.id.textView1);
		tv1.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		mDialer.setOnClickListener(this);
		mPopUp.setOnClickListener(this);
		mRecap.setOnClickListener(this);
		mInfos.setOnClickListener(this);

		mDialer.setOnTouchListener(new MyOnTouchListener());
		mDialer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Sizes stay zero until the first layout pass; after that this block is
						// skipped.
						if (mDialerHeight == 0 || mDialerWidth == 0) {

							// recupere taille de l'image
							mDialerHeight = mDialer.getHeight();
							mDialerWidth = mDialer.getWidth();

							// resize
							Matrix resize = new Matrix();
							// Fits the ring to the shorter side, e.g. a 600x800 view and a 300 px
							// image give a scale of 2.
							resize.postScale(
									(float) Math.min(mDialerWidth, mDialerHeight)
									/ (float) mImageOriginal.getWidth(),
									(float) Math.min(mDialerWidth, mDialerHeight)
									/ (float) mImageOriginal.getHeight());
							mImageScaled = Bitmap.createBitmap(mImageOriginal, 0,
									0, mImageOriginal.getWidth(), mImageOriginal
									.getHeight(), resize, false);

							// centrage anneau selon dimension de l'image
							float shiftingX = (float) (mDialerWidth / 2 - mImageScaled
									.getWidth() / 2);
							// Centres the scaled ring, e.g. 600x800 view with a 600x600 ring gives
							// a shift of (0, 100).
							float shiftingY = (float) (mDialerHeight / 2 - mImageScaled
									.getHeight() / 2);

							// touches arrive in the ring view's own coordinates, so its size is used
							width = mDialerWidth;
							height = mDialerHeight;

							// deplacement l'anneau
							mMatrix.postTranslate(shiftingX, shiftingY);

							// set l'anneau
							mDialer.setImageBitmap(mImageScaled);
							mDialer.setImageMatrix(mMatrix);

							// partie non cliquable de l'anneau
							minWheel = (height / 2) - (mImageScaled.getHeight() / 2);
							// Only ACTION_DOWN positions with y strictly between these bounds
							// drive the ring; the bottom 50 px are excluded.
							maxWheel = (height / 2) + (mImageScaled.getHeight() / 2) - 50;


						}
					}
				});
	}

	private void bindViews() {
		mPopUp = (ImageView) findViewById(R.id.imageViewPopUp);
		mInfos = (ImageView) findViewById(R.id.imageViewBtnInfos);
		mDialer = (ImageView) findViewById(R.id.ring_graphic);
		mRecap = (ImageView) findViewById(R.id.imageViewRecap);
		mSelectorWheel = (ImageView) findViewById(R.id.imageViewSelectorWheel);
	}

	private void rotateDialer(float degrees) {
		mAngle += degrees;
		// Rotation pivots on the view centre, the same point getAngle measures from.
		mMatrix.postRotate(degrees, mDialerWidth / 2, mDialerHeight / 2);
		mDialer.setImageMatrix(mMatrix);
		// tourne aussi le selecteur s'il est affiche
		if (mSelectorWheel.getVisibility() == View.VISIBLE) {
			mMatrix2.postRotate(degrees, mDialerWidth / 2, mDialerHeight / 2);
			((ImageView) findViewById(R.id.imageViewSelectorWheel))
			.setImageMatrix(mMatrix2);
		}
		changePopUp();
	}

	/**
	 * Touch angle in degrees, 0 to 360, counter-clockwise with y flipped upward; a point straight
	 * above the centre gives 90.
	 */
	private double getAngle(double xTouch, double yTouch) {
		double x = xTouch - (mDialerWidth / 2d);
		double y = mDialerHeight - yTouch - (mDialerHeight / 2d);

		switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 2:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 3:
			return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
		case 4:
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		default:
			return 0;
		}
	}

	/**
	 * Points on an axis belong to the quadrant on their positive side, so the result is always 1
	 * to 4.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	/**
	 * Java float % keeps the dividend's sign, e.g. 85 gives (85-5)/40 = 2, and -50 gives -40/40 =
	 * -1.
	 */
	private void changePopUp() {
		//verifie les valeurs superieur et inferieures et les range
		if (mAngle > 360) {
			mAngle -= 360;
		}
		if (mAngle < -360) {
			mAngle += 360;
		}

		//si l'angle est pile poil
		if (mAngle % RADIUS == 0) {
			nextPopUp(mAngle / RADIUS);

		//si angle est entre 0 et -40
		} else if ((mAngle < 0) && (mAngle > -RADIUS)) {
			mSelected = 8;
			mPopUp.setImageDrawable(getResources().getDrawable(
					R.drawable.food_candy_selector));

		//trouve le N correspondant
		} else {
			nextPopUp((mAngle - mAngle % RADIUS) / RADIUS);
		}

	}

	/**
	 * Rounds the sector, shifts negatives by 8, and touches the views only when the sector
	 * changes.
	 */
	private void nextPopUp(float f) {
		int i = Math.round(f);

		// si angle negatif
		if (i < 0) {
			i += 8;
		}

		//changement image si change
		if (i != mSelected) {
			((ImageView) findViewById(R.id.imageViewSelectorWheel))
			.setVisibility(View.GONE);
			// An index outside 0 to 8 matches no case and leaves the selection as it was.
			switch (i) {
			case 0:
				mSelected = 0;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_meat_selector));
				break;
			case 1:
				mSelected = 1;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_fruits_selector));
				break;
			case 2:
				mSelected = 2;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_oil_selector));
				break;
			case 3:
				mSelected = 3;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_cereals_selector));
				break;
			case 4:
				mSelected = 4;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_sport_selector));
				break;
			case 5:
				mSelected = 5;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_nutriment_selector));
				break;
			case 6:
				mSelected = 6;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_milk_selector));
				break;
			case 7:
				mSelected = 7;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_drinks_selector));
				break;
			case 8:
				mSelected = 8;
				mPopUp.setImageDrawable(getResources().getDrawable(
						R.drawable.food_candy_selector));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.imageViewRecap) : {

			Intent intent = new Intent(this, FoodAvoidSumUp.class);
			startActivity(intent);
			break;
			
		} case (R.id.imageViewPopUp):{

			Intent intent = new Intent(this, FoodFicheAliment.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", mSelected);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
			

		} case (R.id.imageViewBtnInfos):{
			FoodInfosDialog dialog = new FoodInfosDialog(this);
			dialog.show();
			break;
		} case (R.id.ring_graphic):{
			calculateVector();

			//si clic sur une autre categorie, tourne la roue jusqu'a elle
			if (mClickSelected != 0) {
				// Snaps toward the tapped category after 100 ms instead of opening its sheet.
				Handler handler = new Handler();
				handler.postDelayed(runnableCenterCategory, 100);
			} else {

				//change la visibilite selectorwheel et ouvre une nouvelle activity
				mSelectorWheel.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this, FoodFicheAliment.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", mSelected);
				intent.putExtras(bundle);
				mSelectorWheel.setVisibility(View.GONE);
				startActivity(intent);
			} 
			break;
		} 

		}
	}

	/**
	 * Turns the last ACTION_DOWN position into a signed snap offset in degrees, measured around
	 * the ring centre from straight up.
	 */
	private void calculateVector() {

		// le premier point est le centre du cercle
		int aX = width / 2;
		int aY = height / 2;

		// deuxieme point a la meme abscisse que le centre, 200 px au-dessus
		int bX = width / 2;
		// The 200 px length only fixes the reference direction, since the angle divides by both
		// lengths.
		int bY = aY - 200;
		// vecteur constants
		int abX = bX - aX;
		int abY = bY - aY;

		// point de la position du touch
		float posX = xPos;
		float posY = yPos;

		// vecteurs calcules
		float acX = posX - aX;
		float acY = posY - aY;

		// produit scalaire en x et y
		float scalaire = abX * acX + abY * acY;

		// longueurs
		double longAB = Math.sqrt((float) Math.pow(abX, 2) + (float) Math.pow(abY, 2));
		double longAC = Math.sqrt((float) Math.pow(acX, 2) + (float) Math.pow(acY, 2));
		double longTemp = longAB * longAC;

		// angle entre les vecteurs en radian
		double radian = Math.acos(scalaire / longTemp);

		double atanX = Math.atan2(acY, acX);
		double atanA = Math.atan2(abY, abX);

		// product incertain en degres
		int degres = 0;

		// The atan2 difference is used when it lies in 0 to 180, otherwise the acos angle is
		// mirrored to 360 minus it.
		if (!(Math.toDegrees(atanX - atanA) > 180)
				&& !(Math.toDegrees(atanX - atanA) < 0)) {
			degres = (int) Math.toDegrees(atanX - atanA);
		} else {
			degres = (int) (360 - Math.toDegrees(radian));
		}

		int signe = -1;
		// si superieur a 180 corrige l'erreur sinon le vector part a l'envers
		if (degres > 180) {

			// Folds to 0 to 180: right-side touches end negative, left-side ones positive.
			signe = 1;
			degres = 360 - degres;
		}

		// Bands use strict bounds at 20, 60, 100 and 140 degrees; a value equal to a bound leaves
		// mClickSelected unchanged.
		if (degres < (RADIUS/2)) {
			mClickSelected = 0;
		}

		if (degres < (RADIUS*3/2) && degres > (RADIUS/2)) {
			mClickSelected = 1;
		}

		if (degres < (RADIUS*5/2) && degres > 60) {
			mClickSelected = 2;
		}

		if (degres < (RADIUS*7/2) && degres > (RADIUS*5/2)) {
			mClickSelected = 3;
		}

		if (degres < (RADIUS*9/2) && degres > 140) {
			mClickSelected = 4;
		}
		// E.g. a touch 90 degrees to the right gives band 2, so -80.
		mClickSelected *= signe;
		mClickSelected *= RADIUS;


	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private double startAngle;
		private long timeStamp;
		private boolean timeFlag = false;
		private boolean posFlag = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			//tape sur l'ecran
			case MotionEvent.ACTION_DOWN:

				// Runs on the first ring touch only; the helper flag stops repeats.
				if (!SyncProfileHelper.hasSynchProfile(Tabs.NUTRITION)) {
					SyncProfileHelper.setHasSynchProfile(Tabs.NUTRITION);
					Bundle bundle = new Bundle();
					bundle.putString("food", "1");
					getA4S().updateUserPreferences(bundle);
				}

				// reinitialise matrice2
				mMatrix2 = new Matrix();

				// recentre pour zoom
				float shiftingMatrixLeft = (float) (mDialerWidth / 2 - mImageScaled
						.getWidth() / 2);
				float shiftingMatrixDown = (float) (mDialerHeight / 2 - mImageScaled
						.getHeight() / 2);
				mMatrix2
				.postTranslate(shiftingMatrixLeft, shiftingMatrixDown);
				((ImageView) findViewById(R.id.imageViewSelectorWheel))
				.setImageMatrix(mMatrix2);

				// recupere le temps du premier click
				timeStamp = System.currentTimeMillis() / 10;
				// recupere position x et y du premier click
				xPos = event.getX();
				yPos = event.getY();

				// conditioner la roue pour swiper et autre
				if (yPos > minWheel && yPos < maxWheel) {
					// Touches inside the ring band keep dispatching disabled; touches outside it
					// turn it back on.
					disableDispatching();
				} else {
					enableDispatching();
				}

				for (int i = 0; i < mQuadrantTouched.length; i++) {
					mQuadrantTouched[i] = false;
				}
				// Stops any running FlingRunnable on its next frame.
				mAllowRotating = false;
				startAngle = getAngle(event.getX(), event.getY());
				break;

				//Leve le doigt
			case MotionEvent.ACTION_UP:
				if (yPos > minWheel && yPos < maxWheel) {
					// Both flags describe this gesture alone; an earlier one's must not count.
					timeFlag = false;
					posFlag = false;

					//verifie si temps court
					if (System.currentTimeMillis() / 10 - timeStamp < 30) {
						// A tap lasts under 30 hundredths of a second, i.e. 300 ms, and moves
						// under 10 px on both axes.
						timeFlag = true;
					}
					//verifie si pas de mouvement
					if (Math.abs(event.getX() - xPos) < 10 && Math.abs(event.getY() - yPos) < 10) {
						posFlag = true;
					}

					//1er fait quand clicker
					if (timeFlag == true && posFlag == true) {
						return false;
					}
					//si snap il y a ca s'active
					Handler handler = new Handler();
					// Set before mDetector sees this ACTION_UP, so an onFling from it can set
					// mFlinged and run FlingRunnable before the snap fires.
					handler.postDelayed(runnableCenterCategory, 100);
					mAllowRotating = true;
				}
				break;

				//detecte les mouvements
			case MotionEvent.ACTION_MOVE:
				if (yPos > minWheel && yPos < maxWheel) {

					double currentAngle = getAngle(event.getX(), event.getY());
					// Old minus new angle, because postRotate turns clockwise while getAngle grows
					// counter-clockwise.
					rotateDialer((float) (startAngle - currentAngle));
					startAngle = currentAngle;
				}

				break;
			}

			// enregistre le quadrant touche
			mQuadrantTouched[getQuadrant(event.getX() - (mDialerWidth / 2), 
					mDialerHeight - event.getY() - (mDialerHeight / 2))] = true;

			// gestion du click et du swipe
			mDetector.onTouchEvent(event);

			if (timeFlag == true && posFlag == true) {

				timeFlag = false;
				posFlag = false;
				mAllowRotating = false;
				return false;
			}

			return true;
		}
	}

	Runnable runnableCenterCategory = new Runnable() {

		@Override
		public void run() {

			//active le snap
			if (mClickSelected != 0) {
				//vitesse du snap
				int vitesse = 3;

				//si mouvement horaire et trop grand
				if (mClickSelected > 0 && mClickSelected > vitesse) {
					// Tap snap moves 3 degrees per frame, e.g. 80 takes 26 steps of 3 and a final
					// 2.
					rotateDialer(vitesse);

					//antihoraire
				} else if (mClickSelected < 0 && mClickSelected < -vitesse) {
					rotateDialer(-vitesse);
				} 

				//si size inferieur direct dans le bon sens
				if (mClickSelected >= -vitesse && mClickSelected <= vitesse) {
					rotateDialer(mClickSelected);
					mClickSelected = 0;

				//sinon revient vers la vitesse limite
				} else {
					if (mClickSelected > 0 && mClickSelected > vitesse) {
						mClickSelected -= vitesse;
					} else if (mClickSelected < 0 && mClickSelected < -vitesse) {
						mClickSelected += vitesse;
					}
					mDialer.post(this);
				}

			} else {
				if (!mFlinged) {
					// ajuste l'angle 

					//pas de rotation
					float palier = 1;
					//revient a disposition angularisée centrer
					float angleActuel = mAngle;

					// Target is the centre of the selected sector, mSelected*40+20, e.g. 100 for
					// index 2.
					if (mAngle < 0) {
						angleActuel = mAngle + 360;
					}

					// si au-dela du centre de la categorie
					if (angleActuel > (mSelected * RADIUS + (RADIUS/2))) {
						angleActuel = angleActuel - mSelected * RADIUS + (RADIUS/2);
						angleActuel = -angleActuel;
					} else {
						angleActuel = mSelected * RADIUS + (RADIUS/2) - angleActuel;
					}

					// bouge dans le sens positif
					if (angleActuel > 0 && angleActuel > palier) {
						// Drag snap creeps 1 degree per frame and applies the last fraction
						// directly.
						rotateDialer(palier);

						//bouge dans le sens negatif
					} else if (angleActuel < 0 && angleActuel < -palier) {
						rotateDialer(-palier);
					}

					// positionne bien l'ecran
					if (angleActuel > -palier && angleActuel < palier) {
						///declenche la rotation
						rotateDialer(angleActuel);

					} else {
						//recommence 
						mDialer.post(this);
					}

				}
			}
		}
	};

	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float	velocityX, float velocityY) {
			mFlinged = true;

			int q1 = getQuadrant(e1.getX() - (mDialerWidth / 2), mDialerHeight - 
					e1.getY() - (mDialerHeight / 2));
			int q2 = getQuadrant(e2.getX() - (mDialerWidth / 2), mDialerHeight - 
					e2.getY() - (mDialerHeight / 2));

			// These start and end quadrant pairs reverse the sign; index 3 means the gesture
			// crossed the lower-left quadrant.
			if ((q1 == 2 && q2 == 2 && Math.abs(velocityX) < Math.abs(velocityY))
					|| (q1 == 3 && q2 == 3)
					|| (q1 == 1 && q2 == 3)
					|| (q1 == 4 && q2 == 4 && Math.abs(velocityX) > Math.abs(velocityY))
					|| ((q1 == 2 && q2 == 3) || (q1 == 3 && q2 == 2))
					|| ((q1 == 3 && q2 == 4) || (q1 == 4 && q2 == 3))
					|| (q1 == 2 && q2 == 4 && mQuadrantTouched[3])
					|| (q1 == 4 && q2 == 2 && mQuadrantTouched[3])) {

				// Horizontal and vertical velocities are summed into one angular speed.
				mDialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));

			} else {

				mDialer.post(new FlingRunnable(velocityX + velocityY));

			}

			return true;
		}

	}

	private class FlingRunnable implements Runnable {
		private float velocity;

		public FlingRunnable(float velocity) {
			this.velocity = velocity;
		}

		@Override
		public void run() {
			if (Math.abs(velocity) > 5 && mAllowRotating) {
				// E.g. 3000 px/s turns 40 degrees first; decay by 1.0666 gives about 640 degrees
				// over roughly 100 frames.
				rotateDialer(velocity / 75);
				velocity /= 1.0666F;
				mDialer.post(this); // post() puts the runnable in a queue
			} else {
				mFlinged = false;
				// Snap only runs after the fling ends or is stopped by a new touch.
				runOnUiThread(runnableCenterCategory);
			}
		}
	};
}
