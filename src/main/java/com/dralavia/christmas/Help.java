/*
 * Shows a static help screen whose back image closes it by finishing the activity.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Help extends Activity {

	Activity thisActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		setTitle("Help");

		// Kept so the click listener can reach the activity, because inside the anonymous class
		// `this` refers to the listener.
		thisActivity = this;

		ImageView image = (ImageView) findViewById(R.id.help_image_back);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thisActivity.finish();
			}
		});
	}

}
