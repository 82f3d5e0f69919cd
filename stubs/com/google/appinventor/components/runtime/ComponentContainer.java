// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What a component is created in: the screen, or an arrangement on it. */
public interface ComponentContainer {
    Activity $context();

    Form $form();
}
