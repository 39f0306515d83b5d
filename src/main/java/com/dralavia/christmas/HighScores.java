/*
 * Shows stored turn counts and best times for the easy and hard levels from the SETTINGS
 * preferences, with buttons for the OpenFeint dashboard and for closing the screen. Each best-time
 * entry is a "name#seconds" string split at the first #. The default entry uses 10000 seconds to
 * mean no record, and that time is shown blank. Turn counts use 1000 the same way and show it as
 * 0. Only first-place entries are put on screen.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HighScores extends Activity {
	private static String MY_PREFS = "SETTINGS";
	
	private SharedPreferences pref;
	private int mode = Activity.MODE_PRIVATE;
	private Activity thisActivity;
	private String EASY_FIRST="EASY_FIRST";
	private String EASY_SECOND="EASY_SECOND";
	private String EASY_THIRD="EASY_THIRD";
	private String HARD_FIRST="HARD_FIRST";
	private String HARD_SECOND="HARD_SECOND";
	private String HARD_THIRD="HARD_THIRD";
	private String default_value="Best Time#10000";
	
	private Button btn_loadFeint;

	/**
	 * Converts seconds to [MM:SS] format
	 */
	public String convertSecondsToString(String sec) {
		// Example: "125" gives minutes 2 and seconds 125 - 120 = 5, padded to "02" and "05", so
		// "02:05"; empty input returns empty, and 100 or more minutes print in full, e.g. "6000"
		// gives "100:00".
		String retVal = "";
		if (sec.equals(""))
			return retVal;
		// Any text that is not a whole number makes parseInt throw NumberFormatException.
		Integer secs = Integer.parseInt(sec);
		Integer minutes = secs / 60;
		Integer seconds = secs - minutes * 60;

		retVal += minutes;
		if (minutes < 10)
			retVal = "0" + retVal;
		retVal += ":";
		if (seconds < 10)
			retVal += "0" + seconds;
		else
			retVal += seconds;

		return retVal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.high_scores);
		setTitle("High Scores");

		thisActivity = this;
		pref = getSharedPreferences(MY_PREFS, mode);
		btn_loadFeint=(Button)findViewById(R.id.btn_glob);

		TextView easy=(TextView)findViewById(R.id.easy_turns_count);
    	TextView hard=(TextView)findViewById(R.id.hard_turns_count);
    	
    	
    	easy.setText(String.valueOf(pref.getInt("easy_turnscount",0)));
    	hard.setText(String.valueOf(pref.getInt("hard_turnscount",0)));
    	// A stored 1000 marks a level with no record yet (Game seeds it), so the text set just
    	// above is overwritten with 0.
    	if(pref.getInt("easy_turnscount",0)==1000)easy.setText("0");
    	if(pref.getInt("hard_turnscount",0)==1000)hard.setText("0");
		
		  /////////////////////*Easy Level */////////////////////////
        
        String easy_first=pref.getString(EASY_FIRST, default_value);
        // Every stored entry must contain #; without it indexOf returns -1, so substring(0) yields
        // the whole string as the time and substring(0, -1) throws.
        String easy_score1=easy_first.substring(easy_first.indexOf("#")+1);
        if(easy_score1.equals("10000"))easy_score1="";
        String easy_name1=easy_first.substring(0, easy_first.indexOf("#"));
        
        TextView easy_name_1=(TextView)findViewById(R.id.rank_name_easy_1);
        TextView easy_score_1=(TextView)findViewById(R.id.rank_score_easy_1);
        easy_name_1.setText(easy_name1);
        
        easy_score_1.setText(convertSecondsToString(easy_score1));
        
        ///////////////////////*Hard Level*///////////////////////////////
        String hard_first=pref.getString(HARD_FIRST, default_value);
        String hard_second=pref.getString(HARD_SECOND, default_value);
        String hard_third=pref.getString(HARD_THIRD, default_value);
        
        String hard_score1=hard_first.substring(hard_first.indexOf("#")+1);
        String hard_score2=hard_second.substring(hard_second.indexOf("#")+1);
        String hard_score3=hard_third.substring(hard_third.indexOf("#")+1);
        if(hard_score1.equals("10000"))hard_score1="";
        if(hard_score2.equals("10000"))hard_score2="";
        if(hard_score3.equals("10000"))hard_score3="";
        
        
        String hard_name1=hard_first.substring(0, hard_first.indexOf("#"));
        String hard_name2=hard_second.substring(0, hard_second.indexOf("#"));
        String hard_name3=hard_third.substring(0, hard_third.indexOf("#"));
        
        TextView hard_name_1=(TextView)findViewById(R.id.rank_name_hard_1);
        TextView hard_score_1=(TextView)findViewById(R.id.rank_score_hard_1);
        hard_name_1.setText(hard_name1);
        hard_score_1.setText(convertSecondsToString(hard_score1));
        //////////////////////////////////////////////////////////////////////////////////////////////
        
        
        
        
		ImageView exit = (ImageView) findViewById(R.id.rank_image_back);

		// Goes through FeintInitRun, whose toasts need an Activity stored earlier by its
		// constructor.
		btn_loadFeint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeintInitRun.openDashboard();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thisActivity.finish();
			}
		});
	}
}
