/*
 * Documented marker annotation for types and methods, kept at run time so reflection can find it;
 * it declares no attributes.
 */
package beer.devs.nativepackets.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RegionOwned {}
