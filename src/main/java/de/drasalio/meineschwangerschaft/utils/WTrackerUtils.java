/*
 * Computes bounds on expected weight gain and the BMI class. Week counts come from
 * NestleTimeUtils, measured from the first day of pregnancy held by PrefsManager, and after week
 * 12 the weekly rate depends on the stored BMI.
 */
package de.drasalio.meineschwangerschaft.utils;

import de.drasalio.meineschwangerschaft.enums.BMI;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;

public class WTrackerUtils {

	private static final String TAG = "WeightTrackerUtils";

	/**
	 * Trimester 1 gives 1/6.5, about 0.154. Any other trimester uses the stored BMI; a BMI outside
	 * the four cases leaves 0, and a null BMI makes the switch throw.
	 */
	public static double getMaxWeightIncrementation(int trimester) {
		double d = 0;
		switch (trimester) {
		case 1:
			d = (double) (1) / 6.5;
			break;
		default:
			BMI b = PrefsManager.getBMI();
			switch (b) {
			case UNDERWEIGHT:
				d = 0.607;
				break;
			case NORMAL_WEIGHT:
				d = 0.515;
				break;
			case OVERWEIGHT:
				d = 0.344;
				break;
			case OBESITY:
				d = 0.263;
				break;

			default:
				break;
			}
			break;
		}

		return d;
	}

	public static double getMinWeightIncrementation(int trimester) {
		double d = 0;
		switch (trimester) {
		case 1:
			d = (0.5 - 0) / 13;
			break;
		default:
			BMI b = PrefsManager.getBMI();
			switch (b) {
			case UNDERWEIGHT:
				d = 0.452;
				break;
			case NORMAL_WEIGHT:
				d = 0.4;
				break;
			case OVERWEIGHT:
				d = 0.233;
				break;
			case OBESITY:
				d = 0.166;
				break;

			default:
				break;
			}
			break;
		}

		return d;
	}

	public static double computeMaxWeightAtDate(long date) {
		long weeks = NestleTimeUtils.diffInWeeks(date, PrefsManager.getFirstDayOfPregnancy());
		double weight = 0;
		// 2.004 equals 12 * 0.167, so the curve is continuous at week 12. Week 20 with
		// NORMAL_WEIGHT gives 2.004 + 8 * 0.515 = 6.124.
		if (weeks <= 12) {
			weight = (double) weeks * 0.167;
		} else {
			weight = 2.004 + (double) (weeks - 12) * getMaxWeightIncrementation(2);
		}
		return weight;
	}

	public static double computeMinWeightAtDate(long date) {
		long weeks = NestleTimeUtils.diffInWeeks(date, PrefsManager.getFirstDayOfPregnancy());
		double weight = 0;
		if (weeks <= 12) {
			weight = (double) weeks * 0.042;
		} else {
			// 0.504 equals 12 * 0.042; week 20 with NORMAL_WEIGHT gives 0.504 + 8 * 0.4 = 3.704.
			weight = 0.504 + (double) (weeks - 12) * getMinWeightIncrementation(2);
		}
		return weight;
	}

	public static BMI computeBMI(double size, double weight) {
		BMI bmi = null;
		// size is converted from centimetres: 165 and 60 give 60 / 2.7225, about 22.0, so
		// values()[1]. The class picked depends on the declaration order of BMI.
		double bmiValue = weight / Math.pow(fromCentimeterToMeter(size), 2);
		if (bmiValue < 18.5) {
			bmi = BMI.values()[0];
		} else if (bmiValue < 24.9) {
			bmi = BMI.values()[1];
		} else if (bmiValue < 29.9) {
			bmi = BMI.values()[2];
		} else {
			bmi = BMI.values()[3];
		}
		return bmi;
	}

	public static int computeTrimester(long date) {
		int ret = 3;
		// Both dates are set to the 15th before months are counted, so Jan 10 to Apr 2 counts 3
		// and stays in trimester 1; dates before the start count 0.
		int diff = NestleTimeUtils.differenceInMonths(date, PrefsManager.getFirstDayOfPregnancy());
		if (diff <= 3) {
			ret = 1;
		} else if (diff <= 6) {
			ret = 2;
		}
		return ret;
	}

	public static double fromCentimeterToMeter(double size) {
		return size / (double) 100;
	}
}
