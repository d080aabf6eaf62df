package retrofit2.c;

import thirdparty.annotation.meta.ElementTargets;
import thirdparty.annotation.Tagged;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Applies the {@link Tagged} qualifier by default to fields, methods and parameters.
 */
@ElementTargets({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Tagged
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2
{
}
