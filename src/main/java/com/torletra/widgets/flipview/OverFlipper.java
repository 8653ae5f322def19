package com.torletra.widgets.flipview;

import android.graphics.Canvas;

/**
 * Interface for an OverFlipper.
 * 
 */
public interface OverFlipper {
    /**
     * Calculates the have much the flipview is over flipped
     * 
     * @param dragged
     *            The amount the view dragged since the last recalculation
     * @param current
     *            The current over flip
     * @param percent
     *            The percentage that the view has been moved
     * @return the amount that the view has been over flipped
     */
    float calculate(float dragged, float current, float percent);

    /**
     * Draw the over flip
     * 
     * @param canvas
     *            The canvas that can be drawn on
     */
    boolean draw(Canvas canvas);

    /**
     * Cancel and release any values the OverFlipper is holding onto. This
     * method is called whenever the view has finished being over flipped
     */
    void overFlipEnded();

    /**
     * Gets the total that the view is currently over flipped
     * 
     * @return The total (in pixels) that the FlipView is over flipping
     */
    float getTotalOverFlip();
}
