// Stand-in for the Ad4Screen SDK base activity (com.ad4screen.sdk.activities.A4SActivity): an
// Activity that hands out the A4S stand-in once onCreate has run.
package com.ad4screen.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.ad4screen.sdk.A4S;

/**
 * Never calls startActivity or stopActivity on its own, which the SDK's activity does.
 */
public class A4SActivity extends Activity {

	private A4S mA4S;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mA4S = A4S.get(this);
	}

	public A4S getA4S() {
		return mA4S;
	}
}
