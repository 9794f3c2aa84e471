/*
 * Compatibility piece, not the library's code: the field annotation of the ButterKnife 7 generation
 * (@Bind with one or more view ids). The ButterKnife 10 annotations on the class path have no
 * @Bind; the classes that carry it are bound by their hand-written Target$$ViewBinder classes
 * through butterknife.ButterKnife.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Bind {
    int[] value();
}
