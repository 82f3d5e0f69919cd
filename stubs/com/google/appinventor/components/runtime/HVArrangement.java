// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.LinearLayout;

/** An arrangement: a layout on the screen that holds other views. */
public class HVArrangement {
    private final LinearLayout layout;

    public HVArrangement(ComponentContainer container) {
        layout = new LinearLayout(container.$context());
    }

    public View getView() {
        return layout;
    }
}
