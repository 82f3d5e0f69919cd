// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime;

/** The screen of the companion app that runs an app while it is being built. */
public class ReplForm extends Form {
}
