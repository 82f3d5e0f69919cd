// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's screen. The events that EventDispatcher hands on arrive at dispatchEvent, which the
 * app's own screen overrides to run its event blocks.
 */
public class Form extends Activity implements ComponentContainer {
    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }

    /** Opens one of the app's assets by name. */
    public InputStream openAsset(String asset) throws IOException {
        return getAssets().open(asset);
    }

    /** Runs the app's handler for a component's event; returns whether the app has one. */
    public boolean dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
        return false;
    }
}
