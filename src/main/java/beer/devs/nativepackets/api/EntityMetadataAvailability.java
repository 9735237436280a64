/*
 * Annotation for fields, kept at runtime, that records a release range through since and until,
 * together with an optional list of unavailable releases.
 */
package beer.devs.nativepackets.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface EntityMetadataAvailability {
    String since();
    String until();
    String[] unavailable() default {};
}
