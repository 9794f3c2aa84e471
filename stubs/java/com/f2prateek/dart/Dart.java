/*
 * Stand-in for Dart (com.f2prateek.dart), the intent-extra injection library, which no registry
 * here serves. Only the members the app calls: inject(target) hands the target's extras to the
 * generated Target$$ExtraInjector class in the tree.
 */
package com.f2prateek.dart;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Dart {

    private Dart() {
    }

    /** Where the extras come from: an activity's intent, a fragment's arguments or a bundle. */
    public static class Finder {
        public Object getExtra(Object source, String key) {
            Bundle extras;
            if (source instanceof Activity) {
                extras = ((Activity) source).getIntent() == null ? null : ((Activity) source).getIntent().getExtras();
            } else if (source instanceof Fragment) {
                extras = ((Fragment) source).getArguments();
            } else {
                extras = (Bundle) source;
            }
            return extras == null ? null : extras.get(key);
        }
    }

    public static void inject(Activity target) {
        inject(target, target);
    }

    public static void inject(Fragment target) {
        inject(target, target);
    }

    private static void inject(Object target, Object source) {
        Class<?> targetClass = target.getClass();
        try {
            Class<?> injector = Class.forName(targetClass.getName() + "$$ExtraInjector", true, targetClass.getClassLoader());
            Method inject = null;
            for (Method method : injector.getMethods()) {
                if (method.getName().equals("inject") && method.getParameterTypes().length == 3) {
                    inject = method;
                }
            }
            inject.invoke(null, new Finder(), target, source);
        } catch (ClassNotFoundException e) {
            // A class without extras has no injector.
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Extras of " + targetClass.getName() + " could not be injected", e.getCause());
        }
    }
}
