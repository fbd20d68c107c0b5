/*
 * Four-digit PIN pad: each digit button appends to the entered string, redraws four dot images and
 * compares the entry with the password stored under "password" in the preferences from
 * PreferenceManager.getInstance. A match calls correctPassword on the host activity. A wrong
 * four-digit entry shakes the dots, vibrates and calls inCorrectPassword, then clears the entry
 * when the shake ends. The host activity must implement PasswordProtectionInterface. onResume uses
 * the preferences and views that init sets in onActivityCreated, and the fragment lifecycle runs
 * onActivityCreated first.
 */
package com.zenderia.screenlocklauncher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.screenlocklauncher.R;
import com.zenderia.screenlocklauncher.interfaces.PasswordProtectionInterface;
import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

public class LockScreen extends Fragment {
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    Button emercency, cancel;
    Activity activity;
    TextView tvTitle;
    SharedPreferences preferences;
    /**
     * Stored PIN, reloaded on every onResume so a change saved elsewhere applies the next time
     * this page shows.
     */
    String password = "";
    /**
     * Digits typed since the last reset; cleared in onResume and again when the wrong-entry shake
     * ends.
     */
    String enteredPassword = "";
    ImageView circle1, circle2, circle3, circle4;
    /**
     * Disabled while the wrong-entry feedback plays and enabled again when the shake ends.
     */
    LinearLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        init();
        actionListeners();

    }

    private void actionListeners() {
        emercency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL));
            }
        });
        // Cancel moves the activity's ViewPager to page index 1 without any PIN check; Emergency
        // above opens the dialer the same way.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
            }
        });
        // Every digit button takes the same three steps in order: append, redraw the dots, then
        // test. The fourth dot is therefore filled before a wrong entry starts the shake.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPassword = enteredPassword + "0";
                setCirle();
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
     * The test runs after every digit, so a stored PIN shorter than four digits matches as soon as
     * it is typed: with "12" stored, pressing 1 then 2 unlocks. A mismatch only gives feedback at
     * exactly four digits: with "1234" stored, typing 1, 2, 3 waits silently, and 1, 2, 3, 5
     * fails.
     */
    private void checkIfPasswordMatches() {
        int enteredPasswordLenght = enteredPassword.length();
        if (password.equals(enteredPassword)) {
            ((PasswordProtectionInterface) activity).correctPassword();
        } else {
            if (enteredPasswordLenght == 4) {
                // The root stays disabled from here until onAnimationEnd re-enables it.
                rootView.setEnabled(false);
                tvTitle.setText("Incorrect Password");
                LinearLayout circleLayout = (LinearLayout) activity.findViewById(R.id.cirlceImageLayout);
                final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                circleLayout.startAnimation(animation);
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(700);
                ((PasswordProtectionInterface) activity).inCorrectPassword();
                // Although attached after startAnimation, the listener still receives
                // onAnimationEnd, because the view animation advances on later frames after this
                // method returns. Only then are the entry, dots, title and root state reset.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        enteredPassword = "";
                        setCirle();
                        tvTitle.setText("Try Again");
                        rootView.setEnabled(true);
                    }
                });

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this page starts a fresh entry, so digits typed before leaving are
        // discarded.
        tvTitle.setText("Enter Password");
        enteredPassword = "";
        // Falls back to "" when no password has been saved.
        password = preferences.getString("password", "");
        setCirle();
    }

    /**
     * Draws one filled dot per digit, up to four; a length above four matches no branch, and the
     * dots keep their last state.
     */
    private void setCirle() {
        int enteredPasswordLenght = enteredPassword.length();
        if (enteredPasswordLenght == 0) {
            circle1.setImageResource(R.drawable.circle_empty_small);
            circle2.setImageResource(R.drawable.circle_empty_small);
            circle3.setImageResource(R.drawable.circle_empty_small);
            circle4.setImageResource(R.drawable.circle_empty_small);
        }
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
    }


    private void init() {
        // Must run before onResume reads preferences. All views are looked up in the activity's
        // whole view hierarchy, not in this fragment's own view.
        preferences = PreferenceManager.getInstance(activity);
        rootView = (LinearLayout) activity.findViewById(R.id.root);
        btn0 = (Button) activity.findViewById(R.id.button0);
        btn1 = (Button) activity.findViewById(R.id.button1);
        btn2 = (Button) activity.findViewById(R.id.button2);
        btn3 = (Button) activity.findViewById(R.id.button3);
        btn4 = (Button) activity.findViewById(R.id.button4);
        btn5 = (Button) activity.findViewById(R.id.button5);
        btn6 = (Button) activity.findViewById(R.id.button6);
        btn7 = (Button) activity.findViewById(R.id.button7);
        btn8 = (Button) activity.findViewById(R.id.button8);
        btn9 = (Button) activity.findViewById(R.id.button9);
        tvTitle = (TextView) activity.findViewById(R.id.textViewTitle);
        emercency = (Button) activity.findViewById(R.id.buttonEmergency);
        cancel = (Button) activity.findViewById(R.id.buttonCancel);
        circle1 = (ImageView) activity.findViewById(R.id.imageView1);
        circle2 = (ImageView) activity.findViewById(R.id.imageView2);
        circle3 = (ImageView) activity.findViewById(R.id.imageView3);
        circle4 = (ImageView) activity.findViewById(R.id.imageView4);

    }

}
