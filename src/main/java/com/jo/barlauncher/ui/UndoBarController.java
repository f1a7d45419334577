/*
 * Drives a message bar with an Undo button. showUndoBar stores the message and token, shows the
 * bar (fading in unless immediate) and schedules a hide after HIDE_DELAY ms. hideUndoBar clears
 * both and hides the bar, fading out unless immediate. The stored message doubles as the showing
 * flag: onSaveInstanceState keeps message and token only while a message is set, and
 * onRestoreInstanceState shows them again at once. A single Handler and Runnable carry the
 * timeout, and every show or hide first removes the pending one.
 */
package com.jo.barlauncher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.jo.barlauncher.R;

/**
 * Shows a message bar with an Undo button after a removal. Undo hands the token back to the
 * listener; the bar hides by itself after a few seconds, and comes back after a recreation.
 */
public class UndoBarController {

    private static final String KEY_MESSAGE = "undo_message";
    private static final String KEY_TOKEN = "undo_token";
    /**
     * Counted from the last showUndoBar call; a new show restarts it.
     */
    private static final int HIDE_DELAY = 5000;
    private static final int FADE_DURATION = 200;

    private final View mBarView;
    private final TextView mMessageView;
    private final OnUndoListener mUndoListener;
    private final Handler mHideHandler = new Handler();

    private CharSequence mUndoMessage;
    private Parcelable mUndoToken;

    public interface OnUndoListener {
        void onUndo(Parcelable token);
    }

    public UndoBarController(View undoBarView, OnUndoListener undoListener) {
        mBarView = undoBarView;
        mUndoListener = undoListener;
        mMessageView = (TextView) mBarView.findViewById(R.id.undobar_message);

        mBarView.findViewById(R.id.undobar_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the token before hideUndoBar clears it; swapping these two calls would
                // hand the listener null.
                mUndoListener.onUndo(mUndoToken);
                hideUndoBar(false);
            }
        });

        // Starts hidden with no fade, and with message and token cleared.
        hideUndoBar(true);
    }

    public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
        mUndoMessage = message;
        mUndoToken = undoToken;
        mMessageView.setText(message);

        // Removing the earlier timeout first means a second show 4 s after the first still gets
        // the full 5 s from the second call.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, HIDE_DELAY);

        // Cancels a fade-out still running, whose end action would otherwise set the bar to GONE
        // after it was shown again.
        mBarView.animate().cancel();
        mBarView.setVisibility(View.VISIBLE);
        if (immediate) {
            mBarView.setAlpha(1);
        } else {
            // Starts from alpha 0 so the fade-in always begins transparent, whatever alpha an
            // earlier fade left.
            mBarView.setAlpha(0);
            mBarView.animate().alpha(1).setDuration(FADE_DURATION);
        }
    }

    public void hideUndoBar(boolean immediate) {
        mHideHandler.removeCallbacks(mHideRunnable);
        // Cleared at once, even while the bar is still fading, so a save during the fade keeps no
        // bar.
        mUndoMessage = null;
        mUndoToken = null;

        mBarView.animate().cancel();
        if (immediate) {
            mBarView.setVisibility(View.GONE);
        } else {
            mBarView.animate().alpha(0).setDuration(FADE_DURATION).withEndAction(new Runnable() {

                @Override
                public void run() {
                    mBarView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only a bar that is showing is kept.
        if (mUndoMessage != null) {
            outState.putCharSequence(KEY_MESSAGE, mUndoMessage);
            outState.putParcelable(KEY_TOKEN, mUndoToken);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keyed on the message, matching onSaveInstanceState, which writes nothing when no bar was
        // showing.
        if (savedInstanceState.containsKey(KEY_MESSAGE)) {
            showUndoBar(true, savedInstanceState.getCharSequence(KEY_MESSAGE),
                    savedInstanceState.getParcelable(KEY_TOKEN));
        }
    }

    private final Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            hideUndoBar(false);
        }
    };
}
