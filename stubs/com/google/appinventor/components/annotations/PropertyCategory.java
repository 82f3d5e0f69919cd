// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.annotations;

/** The designer's group for a property. */
public enum PropertyCategory {
    APPEARANCE, BEHAVIOR
}
