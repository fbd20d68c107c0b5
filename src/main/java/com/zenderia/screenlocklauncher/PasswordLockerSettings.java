/*
 * Turns a four-digit lock password on or off and records a new one through an on-screen keypad. On
 * create it looks up the saved password: if one exists, it starts PasswordProtected and shows the
 * keypad with the toggle on; otherwise it hides the keypad. Each digit is appended to
 * enteredPassword and setCirle fills one indicator per digit. Once four digits are in,
 * checkIfPasswordMatches stores them as createPassword, then requires the same four again before
 * committing them under password. The background is repainted from the shared preferences on every
 * start.
 */
package com.zenderia.screenlocklauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;
import com.zenderia.screenlocklauncher.utils.AdMob;

import java.io.IOException;
import java.io.InputStream;

public class PasswordLockerSettings extends Activity {

    ToggleButton passwordToggle;
    LinearLayout llPasswordRoot;
    /**
     * createPassword holds the first four-digit entry until it is confirmed, and enteredPassword
     * holds the digits typed so far. An empty createPassword means the next four digits are the
     * first entry, not the confirmation.
     */
    String createPassword = "", confirmPassword = "", enteredPassword = "";
    TextView tvTitle;
    SharedPreferences preferences;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    /**
     * Four indicators, filled from left to right by setCirle to match the length of
     * enteredPassword.
     */
    ImageView circle1, circle2, circle3, circle4;
    LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_locker);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        preferences = PreferenceManager.getInstance(this);
        rootView = (LinearLayout) findViewById(R.id.root);

        AdMob.loadAdmodAd(this, (LinearLayout) findViewById(R.id.advertisinglayout));
        init();
        // init must run before these two calls, because checkPasswordAlreadySet and
        // actionListeners both use the views it looks up.
        checkPasswordAlreadySet();
        actionListeners();


        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top);
    }

    /**
     * Checks if a password is already saved.
     * If saved, opens PasswordProtected, shows the keypad and checks the passwordToggle button.
     * If not saved, hides the keypad and sets the passwordToggle button to un-checked state.
     */
    private void checkPasswordAlreadySet() {
        // An empty string marks that no password is set, and it is also the value the toggle
        // writes when switched off.
        String password = preferences.getString("password", "");
        if (password.equals("")) {
            // password is not set
            llPasswordRoot.setVisibility(View.INVISIBLE);
            passwordToggle.setChecked(false);

        } else {
            // Password is already set
            startActivity(new Intent(this, PasswordProtected.class));
            llPasswordRoot.setVisibility(View.VISIBLE);
            passwordToggle.setChecked(true);
        }
    }

    /**
     * Wires the toggle and the ten digit buttons. Each digit button runs the same three steps:
     * append its digit, refresh the indicators, then test for a complete entry.
     */
    private void actionListeners() {
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state by the time the click listener runs.
                if (passwordToggle.isChecked()) {
                    // Show Password locker
                    preferences.edit().putBoolean("is_password_enable", true).commit();

                    // Turning the toggle on only reveals the keypad. No password is saved until
                    // the entry has been confirmed.
                    llPasswordRoot.setVisibility(View.VISIBLE);


                } else {
                    // Hide Password locker
                    preferences.edit().putBoolean("is_password_enable", false).commit();

                    // Remove password as well
                    preferences.edit().putString("password", "").commit();

                    // and any entry that was not confirmed, so the next toggle on starts afresh
                    createPassword = "";
                    enteredPassword = "";
                    setCirle();
                    // Resets the prompt, because a half-finished creation may have left Confirm
                    // Password or Password Mismatch showing.
                    tvTitle.setText("Enter Password");

                    llPasswordRoot.setVisibility(View.INVISIBLE);


                }
            }
        });


        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enteredPassword = enteredPassword + "0";
                setCirle();
                // Digits typed while a mismatch shake is still running push the length past 4.
                // setCirle has no branch for that length and this check acts only at exactly 4, so
                // nothing changes until onAnimationEnd clears the entry.
                checkIfPasswordMatches();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "1";
                setCirle();
                checkIfPasswordMatches();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enteredPassword = enteredPassword + "2";
                setCirle();
                checkIfPasswordMatches();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "3";
                setCirle();
                checkIfPasswordMatches();
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "4";
                setCirle();
                checkIfPasswordMatches();
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "5";
                setCirle();
                checkIfPasswordMatches();
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "6";
                setCirle();
                checkIfPasswordMatches();
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "7";
                setCirle();
                checkIfPasswordMatches();
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "8";
                setCirle();
                checkIfPasswordMatches();
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "9";
                setCirle();
                checkIfPasswordMatches();
            }
        });


    }

    /**
     * Does nothing until exactly four digits are in. Example: typing 1, 2, 3, 4 stores 1234 in
     * createPassword and clears the entry. Typing 1, 2, 3, 4 again matches, commits 1234 under
     * password and closes the screen. Typing 5, 6, 7, 8 instead shows Password Mismatch.
     */
    private void checkIfPasswordMatches() {
        if (enteredPassword.length() == 4) {
            if (createPassword.equals("")) {
                createPassword = enteredPassword;
                enteredPassword = "";
                setCirle();
                tvTitle.setText("Confirm Password");

            } else {
                if (createPassword.equals(enteredPassword)) {
                    // Password created successfully

                    preferences.edit().putString("password", enteredPassword).commit();
                    Toast.makeText(PasswordLockerSettings.this, "Your password has been set...", Toast.LENGTH_LONG).show();
                    // Closes right after the commit. The saved value is what
                    // checkPasswordAlreadySet finds the next time this screen opens.
                    finish();


                } else {
                    // Password mismatch
                    tvTitle.setText("Password Mismatch");
                    // Shakes the indicator row and vibrates for 700 ms so the user sees and feels
                    // the mismatch.
                    LinearLayout circleLayout = (LinearLayout) findViewById(R.id.cirlceImageLayout);
                    Animation shake = AnimationUtils.loadAnimation(PasswordLockerSettings.this, R.anim.shake);
                    circleLayout.startAnimation(shake);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(700);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the confirmation entry is cleared. createPassword is kept, so
                            // the user retries the confirmation rather than choosing a new
                            // password.
                            enteredPassword = "";
                            setCirle();
                            tvTitle.setText("Confirm Password");
                        }
                    });


                }

            }
        }


    }

    /**
     * Uses the same preference-driven background logic as the other screens, applied to rootView.
     * Each fallback commits bg_default and recurses once, and an unknown bg_type leaves the
     * background unchanged.
     */
    private void setBg() {
        String bgType = preferences.getString("bg_type", "bg_default");
        String colorStrPref = preferences.getString("color_selected", "");
        String imageUriPref = preferences.getString("image_uri", "");

        if (bgType.equals("bg_color")) {
            if (colorStrPref.equals("")) {
                // No color saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
                return;
            }
            rootView.setBackgroundColor(Color.parseColor(colorStrPref));

        }

        if (bgType.equals("bg_gallery")) {
            if (imageUriPref.equals("")) {
                // No image saved, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
                return;

            }

            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imageUriPref));
                Drawable d = Drawable.createFromStream(inputStream, imageUriPref);
                if (inputStream != null)
                    inputStream.close();
                rootView.setBackgroundDrawable(d);

            } catch (IOException e) {
                // Image is gone, fall back to the default background
                preferences.edit().putString("bg_type", "bg_default").commit();

                // Apply the default background
                setBg();
            }

        }

        if (bgType.equals("bg_default")) {
            rootView.setBackgroundResource(R.drawable.transparents_icon);
        }
    }

    @Override
    protected void onStart() {
        // Repainted on every start, so a background changed in ChangeBackground is shown when the
        // user returns.
        setBg();
        super.onStart();
    }

    /**
     * Maps the entry length to filled indicators. For example, length 2 fills circle1 and circle2
     * and empties the other two. A length above 4 matches no branch and leaves the indicators as
     * they were.
     */
    private void setCirle() {

        int enteredPasswordLenght = enteredPassword.length();

        if (enteredPasswordLenght == 1) {
            circle1.setImageResource(R.drawable.circle_full_small);
            circle2.setImageResource(R.drawable.circle_empty_small);
            circle3.setImageResource(R.drawable.circle_empty_small);
            circle4.setImageResource(R.drawable.circle_empty_small);
        }
        if (enteredPasswordLenght == 2) {
            circle1.setImageResource(R.drawable.circle_full_small);
            circle2.setImageResource(R.drawable.circle_full_small);
            circle3.setImageResource(R.drawable.circle_empty_small);
            circle4.setImageResource(R.drawable.circle_empty_small);

        }
        if (enteredPasswordLenght == 3) {
            circle1.setImageResource(R.drawable.circle_full_small);
            circle2.setImageResource(R.drawable.circle_full_small);
            circle3.setImageResource(R.drawable.circle_full_small);
            circle4.setImageResource(R.drawable.circle_empty_small);

        }
        if (enteredPasswordLenght == 4) {
            circle1.setImageResource(R.drawable.circle_full_small);
            circle2.setImageResource(R.drawable.circle_full_small);
            circle3.setImageResource(R.drawable.circle_full_small);
            circle4.setImageResource(R.drawable.circle_full_small);
        }

        if (enteredPasswordLenght == 0) {
            circle1.setImageResource(R.drawable.circle_empty_small);
            circle2.setImageResource(R.drawable.circle_empty_small);
            circle3.setImageResource(R.drawable.circle_empty_small);
            circle4.setImageResource(R.drawable.circle_empty_small);
        }

    }

    private void init() {
        preferences = PreferenceManager.getInstance(this);

        btn0 = (Button) findViewById(R.id.button0);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);
        btn5 = (Button) findViewById(R.id.button5);
        btn6 = (Button) findViewById(R.id.button6);
        btn7 = (Button) findViewById(R.id.button7);
        btn8 = (Button) findViewById(R.id.button8);
        btn9 = (Button) findViewById(R.id.button9);


        // llPasswordRoot is the block that the toggle and checkPasswordAlreadySet show or hide.
        llPasswordRoot = (LinearLayout) findViewById(R.id.linearlayoutPassword);
        passwordToggle = (ToggleButton) findViewById(R.id.toggleButtonPass);
        tvTitle = (TextView) findViewById(R.id.textViewTitle);

        circle1 = (ImageView) findViewById(R.id.imageView1);
        circle2 = (ImageView) findViewById(R.id.imageView2);
        circle3 = (ImageView) findViewById(R.id.imageView3);
        circle4 = (ImageView) findViewById(R.id.imageView4);

    }
}
