package com.calravio.pickit.application;

import android.app.Activity;
import android.app.Application;

public class PickitApplication extends Application {

	/**
	 * The activity in front, set by PickitActivity.onResume; Constants stores the printer type
	 * through it.
	 */
	public static Activity currentActivity;
}
