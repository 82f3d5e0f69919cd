// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** What the designer shows of a component. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DesignerComponent {
    int version();

    String versionName() default "";

    String description() default "";

    ComponentCategory category();

    boolean nonVisible() default false;

    String helpUrl() default "";

    String iconName() default "";
}
