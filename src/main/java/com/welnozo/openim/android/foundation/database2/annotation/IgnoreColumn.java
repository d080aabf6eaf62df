/*
 * Field marker kept at runtime so reflection can read it; a bare @IgnoreColumn already means
 * ignore, because ignore() defaults to true.
 */
package com.welnozo.openim.android.foundation.database2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Keeps a field out of the entity's table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreColumn {

    boolean ignore() default true;
}
