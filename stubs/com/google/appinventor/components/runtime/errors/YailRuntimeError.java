// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime.errors;

/** An error that a block raises in the running app; errorType names the block. */
public class YailRuntimeError extends RuntimeException {
    public YailRuntimeError(String message, String errorType) {
        super(errorType + ": " + message);
    }
}
