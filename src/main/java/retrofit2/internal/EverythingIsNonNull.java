package retrofit2.internal;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Applies the {@link Nonnull} qualifier by default to fields, methods and parameters.
 */
@TypeQualifierDefault({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Nonnull
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface EverythingIsNonNull
{
}
