package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for ButterKnife: bind builds the activity's {@code <ActivityClass>_ViewBinding} with the
 * activity and its window's decor view, and returns it as the Unbinder.
 */
public final class ButterKnife {

    public static Unbinder bind(Activity target) {
        View source = target.getWindow().getDecorView();
        Class<?> targetClass = target.getClass();
        try {
            String bindingName = targetClass.getName() + "_ViewBinding";
            Class<?> bindingClass = targetClass.getClassLoader().loadClass(bindingName);
            Constructor<?> constructor = bindingClass.getConstructor(targetClass, View.class);
            return (Unbinder) constructor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException("Unable to create binding instance.", e.getCause());
        } catch (ReflectiveOperationException e) {
            // Unlike ButterKnife, which tries superclass bindings and returns an empty Unbinder
            // when none exists, a missing binding throws here.
            throw new RuntimeException("Unable to find binding for " + targetClass.getName(), e);
        }
    }
}
