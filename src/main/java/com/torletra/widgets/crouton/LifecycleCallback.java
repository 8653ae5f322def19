package com.torletra.widgets.crouton;

/**
 * <p>
 * Internal callback for lifecycle events Crouton
 * </p>
 */
public interface LifecycleCallback {

        public void onDisplayed();

        public void onRemoved();
}
