// Stand-in for Firebase Performance's AddTrace (com.google.firebase:firebase-perf, not served by the registry):
// the annotation About, MiniPhotoViewer, MiniService and UrlHandlerForOreoButton put on onCreate. Nothing here
// reads it at run time (the build plugin that turns it into traces is not part of this build).
package com.google.firebase.perf.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AddTrace
{
    String name();

    boolean enabled() default true;
}
