package com.torletra.widgets.flipview;

public class OverFlipperFactory {
    /**
     * Creates a over flipped based on the specified over flip mode
     * 
     * @param flipView
     *            The flip view that is to be used with the over flip mode
     * @param mode
     *            The mode that specifies what OverFlipper to build
     * @return The built OverFlipper
     */
    static OverFlipper create(FlipView flipView, OverFlipMode mode) {
        OverFlipper overFlip = null;

        // A null mode throws NullPointerException here.
        switch (mode) {
        case GLOW:
            // Only the glow mode needs the flip view.
            overFlip = new GlowOverFlipper(flipView);
            break;
        case RUBBER_BAND:
            overFlip = new RubberBandOverFlipper();
            break;
        }

        // Null if a mode has no case above.
        return overFlip;
    }

}
