package butterknife.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and allowed only on other annotation types, so it can be read by reflection from
 * them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface a_2 {
    String a();

    String b();

    String c() default "";

    String d();

    Class<? extends Enum<?>> e() default b_2.class;

    // Empty by default, so an annotation may list no c_2 entries at all.
    c_2[] f() default {};
}
