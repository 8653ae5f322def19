package com.torletra.widgets.flipview;

/**
 * Defines the over flip modes that can be used
 * 
 */
public enum OverFlipMode {

    /**
     * Glow over flip mode
     */
    GLOW,
    /**
     * Rubber band over flip mode
     */
    RUBBER_BAND;
}
