package butterknife.internal;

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
public @interface ListenerClass {
    String targetType();

    String setter();

    String remover() default "";

    String type();

    Class<? extends Enum<?>> callbacks() default NONE.class;

    // Empty by default, so an annotation may list no ListenerMethod entries at all.
    ListenerMethod[] method() default {};
}
