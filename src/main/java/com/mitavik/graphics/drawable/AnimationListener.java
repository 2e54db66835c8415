package com.mitavik.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * Callbacks related to animation.
 * 
 */
public interface AnimationListener {

	/**
	 * Called for every frame where the state of an animation changes.
	 * 
	 * @param reversibleAnimationDrawable
	 * @param frame
	 * @param reverse
	 */
	void onNextFrame(ReversibleAnimationDrawable reversibleAnimationDrawable,
			int frame, Drawable drawable, boolean reverse);

	/**
	 * Called once when the drawable starts running, in either direction.
	 */
	void onAnimationStart(
			ReversibleAnimationDrawable reversibleAnimationDrawable);

	/**
	 * Called when the last frame for the current direction has been shown.
	 */
	void onAnimationEnd(ReversibleAnimationDrawable reversibleAnimationDrawable);
	/**
	 * An adapter which implements all empty methods of the
	 * {@link AnimationListener}. Use if you're only listening for one or two
	 * callbacks.
	 * 
	 */
	public static class AnimationListenerAdapter implements AnimationListener {

		@Override
		public void onNextFrame(
				ReversibleAnimationDrawable reversibleAnimationDrawable,
				int frame, Drawable drawable, boolean reverse) {
		}

		@Override
		public void onAnimationStart(
				ReversibleAnimationDrawable reversibleAnimationDrawable) {
		}

		@Override
		public void onAnimationEnd(
				ReversibleAnimationDrawable reversibleAnimationDrawable) {
		}

	}

}
