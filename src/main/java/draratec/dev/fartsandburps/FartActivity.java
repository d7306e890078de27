/*
 * Runs a delayed sound player: one spinner picks a clip, another picks a delay, and tapping the
 * image button starts a countdown that plays the clip when it reaches zero. The time spinner's
 * listener writes the delay in milliseconds to totaltime, and the sound spinner's listener swaps
 * in a prepared MediaPlayer. The click handler reads both when it builds a CountDownTimer, so a
 * selection must be reported before the first tap. A banner ad loads on creation and follows the
 * activity's resume, pause and destroy calls, while an interstitial is shown after a countdown
 * finishes if it has loaded.
 */
package draratec.dev.fartsandburps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FartActivity extends Activity {
    Spinner selection;
    Spinner time;
    ImageView start;
    MediaPlayer mPlayer;
    private CountDownTimer mCountDown;
    TextView timeRemaining;
    /**
     * Delay in milliseconds handed to CountDownTimer; it keeps its default of 0 until the time
     * spinner reports a selection.
     */
    int totaltime;
    int running = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fart);

        //Admob
        adView = findViewById(R.id.adView);
        // The emulator and the given device id are registered as test devices, so requests from
        // them get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        // The interstitial is requested once, here; onFinish shows it only when isLoaded reports
        // that this request has completed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inst_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);


        // Spinner to select sound
        selection = findViewById(R.id.sSound);

        // Spinner to select CountDown time
        time = findViewById(R.id.sTime);

        // Spinner positions follow the order of the string array, and both listeners below map
        // positions by number, so reordering an array changes which value each entry picks.
        ArrayAdapter<String> fartSeleccion = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.sounds));
        selection.setAdapter(fartSeleccion);


        ArrayAdapter<String> timeSelecction = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.time));
        time.setAdapter(timeSelecction);

        // ImageView button to start/stop count down
        start = findViewById(R.id.bSet);
        start.setBackgroundResource(R.drawable.red_button);

        // TextView showing the selected time, the seconds remaining while counting down,
        // and "DONE!" when it's finished.
        timeRemaining = findViewById(R.id.tvTime);

        time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                // Each case sets the label shown before starting and the matching delay, for
                // example position 3 shows "1 Minute" and sets 60 s × 1000 = 60000 ms. A position
                // with no case leaves the previous label and delay in place.
                switch (position) {
                    case 0:
                        timeRemaining.setText("NOW!!");    //Now
                        totaltime = 0;
                        break;

                    case 1:
                        timeRemaining.setText("5 Seconds");    //5 seconds
                        totaltime = 5000;
                        break;

                    case 2:
                        timeRemaining.setText("30 Seconds");    //thirty seconds
                        totaltime = 30000;
                        break;

                    case 3:
                        timeRemaining.setText("1 Minute");    //1 minute
                        totaltime = 60000;
                        break;

                    case 4:
                        timeRemaining.setText("2 Minutes");    //2 minute
                        totaltime = 120000;
                        break;

                    case 5:
                        timeRemaining.setText("5 Minutes");    //5 minute
                        totaltime = 300000;
                        break;

                    case 6:
                        timeRemaining.setText("10 Minutes");    //10 minutes
                        totaltime = 600000;
                        break;

                    case 7:
                        timeRemaining.setText("30 Minutes");    //30 minute
                        totaltime = 1800000;
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Each position picks a clip in the order of R.array.sounds, and a new MediaPlayer is
        // created on every change after the previous one is released. Only the latest one is
        // started when the timer finishes.
        selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                //Create MediaPlayer based on item selected
                //to play when time runs out
                if (mPlayer != null) {
                    mPlayer.release();
                }
                switch (position) {
                    case 0:
                        mPlayer = MediaPlayer.create(FartActivity.this, R.raw.realfart);
                        break;

                    case 1:
                        mPlayer = MediaPlayer.create(FartActivity.this, R.raw.rigidfart);
                        break;

                    case 2:
                        mPlayer = MediaPlayer.create(FartActivity.this, R.raw.raspberryfart);
                        break;

                    case 3:
                        mPlayer = MediaPlayer.create(FartActivity.this, R.raw.funnyfart);
                        break;

                    case 4:
                        mPlayer = MediaPlayer.create(FartActivity.this, R.raw.burp);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag running is 0 while idle and 1 while a countdown runs, so each tap on
                // the button alternates between starting and stopping. Only onFinish and the
                // stop branch set it back to 0.
                if (running == 0) {
                    // The listener is attached only to start, which was found by R.id.bSet, so
                    // this case is the one that matches.
                    switch (v.getId()) {
                        case R.id.bSet:
                            running = 1;
                            start.setBackgroundResource(R.drawable.glow);
                            // Counts down from totaltime with a tick every 1000 ms. With totaltime
                            // 0 ("NOW!!"), CountDownTimer skips the ticks and calls onFinish
                            // straight away, so the clip plays at once.
                            mCountDown = new CountDownTimer(totaltime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Integer division drops the fraction, so 4999 ms left is
                                    // shown as 4.
                                    timeRemaining.setText("seconds remaining: " + millisUntilFinished / 1000);
                                }
                                // timer is finished
                                public void onFinish() {
                                    timeRemaining.setText("DONE!");
                                    // MediaPlayer.create returns a player that is already
                                    // prepared, so start can be called here without a prepare
                                    // step.
                                    mPlayer.start();
                                    start.setBackgroundResource(R.drawable.red_button);
                                    // Clearing the flag lets the next tap start a new countdown
                                    // instead of taking the stop branch.
                                    running = 0;
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            }.start();
                            break;
                    }
                } else {
                    // This branch runs only when running is 1, and running becomes 1 only where
                    // mCountDown is assigned, so the timer exists when it is cancelled here.
                    switch (v.getId()) {
                        case R.id.bSet:
                            running = 0;
                            start.setBackgroundResource(R.drawable.red_button);
                            // Cancelling keeps onFinish from running, so a stopped countdown plays
                            // no sound and shows no interstitial.
                            mCountDown.cancel();
                            timeRemaining.setText("STOPPED!!!");
                            break;
                    }
                }
            }
        });

    }


    /**
     * The back key opens a confirmation dialog and returns true, which consumes the event, so the
     * activity stays open until a dialog button is pressed. All other keys fall through to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("Are you sure you want to exit?")
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // The negative "Exit" button and the positive OK button both call
                            // finish. Dismissing the cancelable dialog is the only way to stay in
                            // the activity.
                            FartActivity.this.finish();

                        }

                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FartActivity.this.finish();

                        }

                    }).setCancelable(true).create().show();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * The banner is resumed after the activity itself resumes. The null check covers calls that
     * come before onCreate has assigned adView.
     */
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The banner is paused before the activity pauses, the reverse of the order in onResume.
     */
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Cancelling the timer before the player is released stops a pending onFinish from starting
     * the player after release. Destroying adView frees the banner's resources.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

}
