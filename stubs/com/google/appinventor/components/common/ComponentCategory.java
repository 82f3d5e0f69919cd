// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.common;

/** The designer's palette drawer of a component. */
public enum ComponentCategory {
    EXTENSION
}
