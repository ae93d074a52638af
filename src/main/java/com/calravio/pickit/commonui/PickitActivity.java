/*
 * A FragmentActivity base, extended by PhonecasePrintStatus, that makes itself the static current
 * activity after every superclass resume step.
 */
package com.calravio.pickit.commonui;

import android.support.v4.app.FragmentActivity;

import com.calravio.pickit.application.PickitApplication;

public class PickitActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		PickitApplication.currentActivity = this;
	}
}
