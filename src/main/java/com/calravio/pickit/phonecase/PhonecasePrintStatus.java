/*
 * Polls the static PrintController state on this activity's handler, once right away and then
 * every 200 ms while printing. It stops rescheduling as soon as the state is done or failed.
 * Before any print, state starts as STATE_DONE, so this screen shows "Print done" at once.
 */
package com.calravio.pickit.phonecase;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.calravio.pickit.R;
import com.calravio.pickit.commonui.PickitActivity;
import com.calravio.pickit.print.ppvp.PrintController;

/** Shows the running print's progress until it is done, or that it failed. */
public class PhonecasePrintStatus extends PickitActivity {

	TextView statusText;
	Handler handler = new Handler();

	Runnable update = new Runnable() {
		@Override
		public void run() {
			if (PrintController.state == PrintController.STATE_DONE) {
				statusText.setText("Print done");
			} else if (PrintController.state == PrintController.STATE_FAILED) {
				statusText.setText("Print failed");
			} else {
				statusText.setText("Printing... " + PrintController.progress + "%");
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonecase_printstatus);
		statusText = (TextView) findViewById(R.id.textview_printstatus);
		// Only the printing branch posts again, so the poll chain ends on its own and needs no
		// removal.
		update.run();
	}
}
