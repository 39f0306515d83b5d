/*
 * Runs a timed memory-matching round on an N by N grid. The constructor fills memoryBoard with
 * picture indices and starts a one-second countdown shown as mm:ss, getView supplies square
 * face-down cells, and onItemClick flips cards and compares them. The click state lives in shared
 * fields (prevView, prevValue, prevView2, prevValue2, openedTempCount, allowClick) guarded by the
 * static lock. A match blocks clicks and schedules a 500 ms TimerTask that messages the
 * RemoveCards handler, which hides both cards, checks whether openedPairs has reached N*N/2 and
 * re-enables clicks. A finished board stops the countdown, raises the stored count of open levels,
 * shows a result dialog and unlocks an achievement; if the countdown runs out first, onFinish
 * shows a time-over dialog, and both dialogs return to SelectChallengeLevel.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the grid's adapter and its click listener, so one instance owns the board, the
 * countdown and the click state together.
 */
public class ImageAdapterChallenge extends BaseAdapter implements AdapterView.OnItemClickListener{
	 // references to our images
    private Integer[] mImageIds = {
           R.drawable.chr1,
           R.drawable.chr2,
           R.drawable.chr3,
           R.drawable.chr4,
           R.drawable.chr5,
           R.drawable.chr6,
           R.drawable.chr7,
           R.drawable.chr8,
           R.drawable.chr9,
           R.drawable.chr10,
           R.drawable.chr11,
           R.drawable.chr12
    };
    
    // reference to image back
    private Integer backImage = R.drawable.back;
    
    
    private Context mContext;
    /**
     * Indexed [row][col] with row = position / N and col = position % N, the same mapping
     * onItemClick uses; for position 6 on a 4 by 4 grid that is row 1, col 2.
     */
    private Integer[][] memoryBoard;
    /**
     * Grid side length; generateImages fills the board only for 3, 4 and 5, and any other value
     * leaves every cell at 0.
     */
    int N;
    //Handler for threads
    
    private RemoveCards handlerRemove = new RemoveCards();
    
    /**
     * RemoveCards ends the round when this equals N*N/2: 4 on a 3 by 3 grid, 8 on 4 by 4 and 12 on
     * 5 by 5, integer division dropping the unplayable center cell.
     */
    private int openedPairs = 0;
    Timer t;
    TimerTask tt;
    /**
     * Picture index of the face-up card waiting for a partner, or -1 once it is matched or turned
     * back.
     */
    int prevValue = -1;
    View prevView;
    View prevView2;
    /**
     * Picture index of the second card of an unmatched pair, kept until the next click turns both
     * back.
     */
    int prevValue2 = -1;
    /**
     * Scratch values recomputed from the position on each click.
     */
    int row;
    int col;
    /**
     * Seconds left in the round; only onTick lowers it.
     */
    Integer timeRemaining;
    WindowManager wm;
    Display display;
    /**
     * Click state: 0 means no card awaits a partner, 1 means one card is open, 2 means two
     * unmatched cards are still face up until the next click on a different cell.
     */
    int openedTempCount = 0;
    Context context;
    /**
     * Static, so every instance shares one monitor for the click state and the handler's updates.
     */
    private static Object lock = new Object();
    boolean isSoundOn;
    Activity gameActivity;
    String userName;
    /**
     * Preferences key holding the highest level number made available; RemoveCards reads it with a
     * default of 1.
     */
    private static String OPEN_LEVELS = "OPEN LEVELS";
    CountDownTimer scoreTimer;
    
    TextView scoreField;
    MediaPlayer m_mp;
    /**
     * Set to false when a pair matches and back to true at the end of RemoveCards.handleMessage,
     * so no card can be flipped while a matched pair waits to be hidden.
     */
    Boolean allowClick;
    int level;
    /**
     * c is used for inflation, dialogs and starting activities, and dialog buttons cast it to
     * Activity; game must already contain the easy_timer view, since every tick writes to it. N is
     * set before generateImages runs because that method sizes the board from N.
     */
    public ImageAdapterChallenge(Context c, int gridSize, int timeLimit, int challengeLevel,  Context context, Activity game, boolean soundStatus, MediaPlayer mp) {
    	this.context = context;
    	isSoundOn = soundStatus;
    	gameActivity = game;
    	
    	 level = challengeLevel;
    	 N = gridSize;
    	 timeRemaining = timeLimit;
    	
    	 m_mp = mp;
        mContext = c;
        generateImages();
        
        allowClick = true;
        scoreField = (TextView) gameActivity.findViewById(R.id.easy_timer);
        // Runs one second longer than timeRemaining and ticks every second, so onFinish follows
        // the tick that shows 00:00. Each tick lowers timeRemaining by one, never below zero, and
        // shows it as mm:ss.
        scoreTimer = new CountDownTimer((timeRemaining + 1) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            	
            	if(timeRemaining > 0){
                    timeRemaining --;
            	}
        
            	// Splits the seconds into minutes and seconds; 74 seconds gives min 1 and sec 14,
            	// shown as "01:14".
            	Integer min = timeRemaining / 60;
            	Integer sec = timeRemaining - min * 60;

            	String txt = "";
            	txt += min;
            	// Pads a single-digit minute to two characters; a minute count of 100 or more is
            	// shown with all its digits.
            	if(min < 10){
            		txt = "0" + txt;
            	}
            	txt += ":";
            	if(sec < 10){
            		txt += "0" + sec;
            	}else{
            		txt += sec;

            	}
            	 scoreField.setText(txt);
            }

			@Override
			public void onFinish() {
				
				
				// Stops the music in m_mp before the time-over dialog is shown.
				if(m_mp != null){
					if(m_mp.isPlaying()){
						m_mp.stop();
					}
				}
				
				LayoutInflater inflater;
				View layout;
				 
				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates the shared custom_dialog layout, whose text and image are then set for
				// the time-over message.
				layout = inflater.inflate(R.layout.custom_dialog, (ViewGroup) gameActivity.findViewById(R.id.layout_root));
            	
            	TextView text = (TextView) layout.findViewById(R.id.text);
            	text.setText("Unfortunetely your time is over. Your task is not completed." +
            			"Try again!");
            	ImageView image = (ImageView) layout.findViewById(R.id.image);
            	image.setImageResource(R.drawable.xmas_icon_small);
            	
            	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            	builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            	    public void onClick(DialogInterface dialog, int which) {
            	    	 // Returning to level selection closes this game screen, which needs
            	    	 // mContext to be an Activity for the cast below.
            	    	 Intent myIntent = new Intent(mContext, SelectChallengeLevel.class);
         	        	mContext.startActivity(myIntent);
         	        	((Activity)mContext).finish();
            	    }
            	});
            	builder.setView(layout);
            	AlertDialog alertDialog = builder.create();
            	
            	alertDialog.show();
			}
        }.start();

    }
    
    /**
     * Cancels the countdown so neither further ticks nor the time-over dialog happen; scoreTimer
     * is assigned in the constructor, so the null branch only logs.
     */
    public void stopTimer(){
    	if(scoreTimer != null){
    		scoreTimer.cancel();
    	}else{
    		Log.i("UJAAAAAAAAAAS", "TIMER IS NULL");
    	}
    }

    /**
     * Ignores the click while allowClick is false or the cell is the center of a 3 by 3 or 5 by 5
     * grid, else starts the rotate animation and updates the open-card state under lock. A second
     * click on an already open card changes nothing.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	if(!allowClick){
    		return;
    	}else{
    		row = position/N;
            col = position%N;
    		// The center cell holds no picture on odd grids: position 4 on 3 by 3 is row 1, col 1,
    		// and position 12 on 5 by 5 is row 2, col 2.
    		if(!(N==5 && row==2 && col==2) && !(N==3 && row==1 && col==1)){

    			Animation rotateAnim;
            	rotateAnim = AnimationUtils.loadAnimation(gameActivity,R.anim.rotate);
            	// The animation repeats without end and starts before the state checks below, so
            	// it also runs on clicks that change no card.
            	rotateAnim.setRepeatCount(Animation.INFINITE);
            	((ImageView)v).startAnimation(rotateAnim);
            	
    		}else{
    			return;
    		}
    	}
    	
    	try{
    		// Shares the lock with the TimerTask and RemoveCards, so the open-card fields are not
    		// changed mid-update.
    		synchronized(lock)
            {
    			
    			 if(openedTempCount % 2 == 0){
    				 // No card is waiting, so this click becomes the first card of a new attempt.
    				 if(openedTempCount == 0){
    					 row = position/N;
   		                 col = position%N;
   		               	  prevValue = memoryBoard[row][col];
   		               	  prevView = v;
   		               	  ((ImageView)v).setImageResource(mImageIds[prevValue]); 
   		               		openedTempCount = 1;
   	  	
    				 }else if(! prevView.equals(v) && !prevView2.equals(v)){
    					 	// two unmatched cards are shown: turn them back and open the new one
    	          		 	((ImageView)prevView2).setImageResource(backImage);
    	          		 	((ImageView)prevView).setImageResource(backImage);
    	          		 	prevValue = -1;
    	          			prevValue2 = -1;
    	          			allowClick = true;
    	          		 	
    	          		 	 row = position/N;
    	                     col = position%N;
    	                   	  prevValue = memoryBoard[row][col];
    	                   	  prevView = v;
    	                   	  ((ImageView)v).setImageResource(mImageIds[prevValue]); 
    	                   		openedTempCount = 1;
    	          		 	
    	          		
     		  
    				 }
    			 }else{
    				 // One card is open; clicking that same card again is ignored, any other card
    				 // is compared with it.
    				 if(! prevView.equals(v)){
    		                       
    		                       int iSecond = position/N;
    		                       int jSecond = position%N;
    		                       int secondValue = memoryBoard[iSecond][jSecond];
    		                       	// Pairs are recognised purely by equal picture index from
    		                       	// memoryBoard.
    		                       	if(prevValue == secondValue)
    		                       	{
    			
    		                       		((ImageView)v).setImageResource(mImageIds[secondValue]); 
    		                       		prevView2 = v;
    		                       		prevValue = -1;
    		                       		openedPairs++;
    		                       		// Clicks stay blocked until RemoveCards hides this pair,
    		                       		// which it finds through prevView and prevView2.
    		                       		allowClick = false;
    		                       		// State returns to 0 at once, but prevView and prevView2
    		                       		// still point at the matched cards for the handler.
    		                       		openedTempCount = 0;
    		                       		
    		                       		// remove the matched pair after 500 ms
    		                       	    tt = new TimerTask() {
	                 		 	        public void run() {
	               		 		          try
	               		 		          {
	             	 		        		  synchronized(lock)
	             	                          {
	             	 		        			// The TimerTask runs on the Timer's own thread, so
	             	 		        			// it only posts a message and leaves the view
	             	 		        			// changes to the handler's looper.
	             	 		        			handlerRemove.sendEmptyMessage(0);   
	             	                          }
	                 		 		        } 
	                 		 		        catch (Exception e)
	                 		              	{
	                         		 		 Log.e("", e.getMessage());
	                         		 		}
	                		 	        }
    		                       	    };
    		                       	    // A new non-daemon Timer is created for each matched pair;
    		                       	    // RemoveCards cancels it.
    		                       	    t = new Timer( "timerThread", false );
    		                       	    synchronized(lock){
    		                       	       	 // 500 ms lets the player see the second card before
    		                       	       	 // both are hidden.
    		                       	       	 t.schedule(tt, 500);
    		                       	    
    		                       	    }
    		                       
    		                       	}
    		                       	else
    		                       	{
    		                       		// A mismatch leaves both cards face up with state 2; the
    		                       		// next click on a third cell turns them back before
    		                       		// opening itself.
    		                       		prevValue2 = secondValue;
    		                       		prevView2 = v;
    		                       		((ImageView)v).setImageResource(mImageIds[secondValue]); 
    		                       		openedTempCount = 2;
    		                    
    		                       	}
    				 }
    			 }
    		 
             }
    	}catch(Exception ex)
    	{
    		 // Any exception inside the click handling is logged and the click is otherwise
    		 // dropped.
    		 Log.e("", ex.getMessage());
    	}
    	
    	
    }
    
  
    /**
     * Zero-fills the N by N board, then places picture indices in random cells, retrying whenever
     * the drawn cell is the center of an odd grid or already holds a nonzero value.
     */
    private void generateImages()
    {
    	 memoryBoard = new Integer[N][N];
    	 for(int i = 0; i < N; i++)
    	 {
    		 for(int j = 0; j < N; j++)
    		 {
    			 // A cell holding 0 counts as free for the placement loops below.
    			 memoryBoard[i][j] = 0;
    		 }
    	 }
    	 
    	 Random r = new Random();
    	 int pCount = 1;
    	 
    	 if(N == 3){
	    	 // 3 by 3: eight playable cells, so pCount runs from 1 to 8.
	    	 while(pCount <= N*N - 1)
	    	 {
	    		 int x = r.nextInt(N);
	        	 int y = r.nextInt(N);
	        	 
	        	 // N/2 is 1 for N = 3 and 2 for N = 5, the center row and column.
	        	 if((x == N/2 && y == N/2) || memoryBoard[x][y] != 0)
	        	 {
	        		 continue;
	        	 }
	        	 else
	        	 {
	        		 // (pCount - 1) % 4 gives the sequence 0, 1, 2, 3, 0, 1, 2, 3, so each index
	        		 // is placed twice.
	        		 memoryBoard[x][y] = (pCount - 1) % ((N*N)/2);
	        		 pCount++;
	        	 }
	    		 
	    	 }
    	 }
    	 
    	 if(N == 4){
	    	 // 4 by 4 has no center cell; pCount runs 1 to 16 and (pCount - 1) % 8 gives 0 to 7
	    	 // twice.
	    	 while(pCount <= N*N)
	    	 {
	    		 int x = r.nextInt(N);
	        	 int y = r.nextInt(N);
	         	
	        	 if(memoryBoard[x][y] != 0)
	        	 {
	        		 continue;
	        	 }
	        	 else
	        	 {
	        		 memoryBoard[x][y] = (pCount - 1) % ((N*N)/2);
	        		 pCount++;
	        	 }
	    		 
	    	 }
	    	
    	 }
	    	 
	    	 
	    if(N == 5){ 
	  	 // 5 by 5: 24 playable cells, values (pCount - 1) % 12 give 0 to 11 twice, using every
	  	 // picture.
	  	 while(pCount <= N*N - 1)
	   	 {
	   		 int x = r.nextInt(N);
	       	 int y = r.nextInt(N);
	       	 
	       	 if((x == N/2 && y == N/2) || memoryBoard[x][y] != 0)
	       	 {
	       		 continue;
	       	 }
	       	 else
	       	 {
	       		 memoryBoard[x][y] = (pCount - 1) % ((N*N)/2);
	       		 pCount++;
	    	 }
    	 }
    }
    }
        
    
    
    
    /**
     * One grid cell per position, including the unplayable center of odd grids.
     */
    public int getCount() {
        return N*N;
    }

    /**
     * Items are never looked up through the adapter; clicks read memoryBoard by position instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        // Only new views are sized; a recycled view keeps the size it was given when created.
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            
           
            wm = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            int size;
        	// Uses the shorter screen side so N cells fit across; an 800 by 480 display with N = 4
        	// gives 480 / 4 = 120 pixel cells.
        	if(width < height){
        		size = width;
        	}else{
        		size = height;
        	}
            imageView.setLayoutParams(new AbsListView.LayoutParams(size/N, size/N));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(1, 1, 1, 1);
        } else {
            imageView = (ImageView) convertView;
        }
       // Every cell except the center (position 12 on 5 by 5, position 4 on 3 by 3) is drawn face
       // down.
       if(((N != 5) || (position != 12)) && ((N != 3) || (position != 4))){
        imageView.setImageResource(backImage);
       }
        
        return imageView;
    }

    /**
     * Reports the unlock result back to the game screen: RESULT_OK on success, or a toast with the
     * error message and RESULT_CANCELED on failure.
     */
    private void unlockAchievement(String id) {
        new Achievement(id).unlock(new Achievement.UnlockCB() {
            @Override
            public void onSuccess(boolean newUnlock) {
                gameActivity.setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(String exceptionMessage) {
                Toast.makeText(gameActivity, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
                gameActivity.setResult(Activity.RESULT_CANCELED);
            }
        });
    }
 
    /**
     * Receives the message sent 500 ms after a match, hides the matched pair and, once every pair
     * is found, finishes the round.
     */
    class RemoveCards extends Handler
    {

                String MY_PREFS = "SETTINGS";
                SharedPreferences pref;
                String EASY_FIRST = "EASY_FIRST";
                String EASY_SECOND = "EASY_SECOND";
                String EASY_THIRD = "EASY_THIRD";
                String HARD_FIRST = "HARD_FIRST";
                String HARD_SECOND = "HARD_SECOND";
                String HARD_THIRD = "HARD_THIRD";
                
                String easy1;
                int easy1Score;
                String easy2;
                int easy2Score;
                String easy3;
                int easy3Score;
                
                String hard1;
                int hard1Score;
                String hard2;
                int hard2Score;
                String hard3;
                int hard3Score;
                
                 String default_value = "EMPTY#10000";
                 Integer playerScore;
                 
                 MediaPlayer removePlayer;
                @Override
                public void handleMessage(Message msg)
                {

                	  // The removal has come, so its timer is done.
                	  t.cancel();
                	  // A fresh player is created for each removal when sound is on; any exception
                	  // from starting it is swallowed so the cards are still hidden.
                	  removePlayer = isSoundOn ? MediaPlayer.create(context, R.raw.image_remove) : null;
                      try{
                      		if(removePlayer != null && ImageAdapterChallenge.this.isSoundOn){
                      			
                      		removePlayer.start();
                     }
                      }catch(Exception ex){
                      	
                      }
                    
                     if (removePlayer != null) {
                    	  // Each removal player releases itself when playback completes.
                    	  removePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                          public void onCompletion(MediaPlayer mp) {
                               if(mp != null){
                              	mp.release();
                              }
                          }
                      });
                     }
                    
                    
                              // Hides the matched cards rather than removing them, so grid
                              // positions and memoryBoard indices stay aligned.
                              synchronized(lock)
                              {
                            		  if(prevView2 != null)
                                      prevView2.setVisibility(View.INVISIBLE);
                            		  if(prevView != null)
                                          prevView.setVisibility(View.INVISIBLE);
                                 
                                 
                                 // Reached once openedPairs hits N*N/2, e.g. the eighth match on a
                                 // 4 by 4 grid.
                                 if(openedPairs == N*N/2)
                                 {
                                	 
                                	 scoreTimer.cancel();
                                	
                                	 
                                	 pref = gameActivity.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
                                	
                                	// With nothing stored, the count of open levels is taken as 1.
                                	int prevOpenLevelsCount = pref.getInt(OPEN_LEVELS, 1);
                                	
                                	// The stored count only grows and never passes 9: finishing
                                	// level 3 with 4 stored writes 5, while finishing level 3 with
                                	// 6 stored leaves 6.
                                	if( (level + 2) > prevOpenLevelsCount){
                                		if((level + 2) <= 9){
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putInt(OPEN_LEVELS, level + 2);
                                        editor.commit();
                                		}
                                	}
                                	

                                        // Read again after the possible write, so the dialog shows
                                        // the count as now stored.
                                        int prevOpened = pref.getInt(OPEN_LEVELS, 1);

                                       
                                       // Level 8 or higher is the last challenge, so the final
                                       // dialog is shown instead of the next-challenge one.
                                       if((level + 2) > 9){
                                        	  
                                       	   
                                       	   if(m_mp != null){
                               				if(m_mp.isPlaying()){
                               					m_mp.stop();
                               				}
                               			}
                                       	   
                                       	LayoutInflater inflater;
                       				View layout;
                       	
                       			 
                       				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       				layout = inflater.inflate(R.layout.custom_dialog, (ViewGroup) gameActivity.findViewById(R.id.layout_root));
                            	
                                       	TextView text = (TextView) layout.findViewById(R.id.text);
                                       	text.setText("Ho Ho Ho Excellent you have finished all challenges!");
                                       	ImageView image = (ImageView) layout.findViewById(R.id.image);
                                       	image.setImageResource(R.drawable.xmas_icon_small);
                                       	
                                       	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                       	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                       	    public void onClick(DialogInterface dialog, int which) {
                                       	   
                                    	        	Intent myIntent = new Intent(mContext, SelectChallengeLevel.class);
                                 		        	mContext.startActivity(myIntent);
                                 		        	((Activity)mContext).finish();
                                       	
                                       	    }
                                       	});
                                       	builder.setView(layout);
                                       	AlertDialog alertDialog = builder.create();
                                       	
                                       	alertDialog.show();
                                       	// Unlocked once the dialog is shown; this branch needs no
                                       	// level lookup.
                                       	FeintInitRun.unlockAchievement("1390032");
                                           
                                       }else{
                                    	   
                                    	   Log.i("LEVEEEEEEEEEEEEEEEEEEEL", "" + prevOpenLevelsCount);
                                    	   
                                    	   if(m_mp != null){
                               				if(m_mp.isPlaying()){
                               					m_mp.stop();
                               				}
                               			}
                                       	   
                                       	LayoutInflater inflater;
                       				View layout;
                       	
                       			 
                       				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       				layout = inflater.inflate(R.layout.custom_dialog, (ViewGroup) gameActivity.findViewById(R.id.layout_root));
                            	
                                       	TextView text = (TextView) layout.findViewById(R.id.text);
                                       	// The appended number is the stored open-levels count read
                                       	// above.
                                       	text.setText("Ho Ho Ho Good job You have finished in time Move to the next challenge! " + prevOpened);
                                       	ImageView image = (ImageView) layout.findViewById(R.id.image);
                                       	image.setImageResource(R.drawable.xmas_icon_small);
                                       	
                                       	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                       	builder.setPositiveButton("Next Challenge", new DialogInterface.OnClickListener() {
                                       	    public void onClick(DialogInterface dialog, int which) {
                                       	   
                                    	        	Intent myIntent = new Intent(mContext, SelectChallengeLevel.class);
                                 		        	mContext.startActivity(myIntent);
                                 		        	((Activity)mContext).finish();
                                       	
                                       	    }
                                       	});
                                       	builder.setView(layout);
                                       	AlertDialog alertDialog = builder.create();
                                       	
                                       	alertDialog.show();
                                       	
                                    	   // unlock the achievement for the finished challenge
                                    		   switch(level + 1){
                                    		   // level + 1 selects the case, so level 0 unlocks
                                    		   // case 1 and level 4 unlocks case 5; values outside
                                    		   // 1 to 9 unlock nothing.
                                    		   case 1:
                                    			   FeintInitRun.unlockAchievement("1389952");
                                    		   break;
                                    		   
                                    		   case 2:
                                    			   FeintInitRun.unlockAchievement("1389962");
                                    		   break;
                                    		   
                                    		   case 3:
                                    			   FeintInitRun.unlockAchievement("1389972");
                                    		   break;
                                    		   
                                    		   case 4:
                                    			   FeintInitRun.unlockAchievement("1389982");
                                    		   break;
                                    		   
                                    		   case 5:
                                    			   FeintInitRun.unlockAchievement("1389992");
                                    		   break;
                                    		   
                                    		   case 6:
                                    			   FeintInitRun.unlockAchievement("1390002");
                                    		   break;
                                    		   
                                    		   case 7:
                                    			   FeintInitRun.unlockAchievement("1390012");
                                    		   break;
                                    		   
                                    		   case 8:
                                    			   FeintInitRun.unlockAchievement("1390022");
                                    		   break;
                                    		   
                                    		   case 9:
                                    			   FeintInitRun.unlockAchievement("1390032");
                                    		   break;
                                    		   
                                    		   default:
                                    		   break;
                                    		   }
                                    	 
                                       }
                                       
                                
                               }
                                
                                // Runs after every removal, finished round or not, clearing the
                                // waiting card and letting clicks through again.
                                prevValue = -1;
                                allowClick = true;
                                
                               }
                }
    }

}
