// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a property that the designer shows, with its editor and default value. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DesignerProperty {
    String editorType() default "string";

    String defaultValue() default "";
}
