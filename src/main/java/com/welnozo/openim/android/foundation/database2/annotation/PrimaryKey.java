/*
 * Field marker kept at runtime for reflection. autoincrement() defaults to false, so a bare
 * @PrimaryKey marks a key without auto-increment.
 */
package com.welnozo.openim.android.foundation.database2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the entity's id field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    boolean autoincrement() default false;
}
