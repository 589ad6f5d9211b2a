/*
 * Hosts the Unity player as the whole content view and forwards pause, resume, window-focus and
 * destroy to it, so the engine follows the activity's lifecycle; mUnityPlayer exists from onCreate
 * onward, which the other callbacks rely on.
 */
package com.pridevex.fruitball;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The activity the Unity player runs in: the player is its content view, and it hears of pause,
 * resume, window focus and destroy.
 */
public class UnityPlayerActivityNew extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// The player is quit before the superclass finishes destroying the activity.
		mUnityPlayer.quit();
		super.onDestroy();
	}
}
