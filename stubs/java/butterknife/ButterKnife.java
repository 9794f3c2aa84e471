/*
 * Compatibility piece, not the library's code: one entry point for both ButterKnife generations
 * that the app's classes use. ButterKnife.bind(target[, source]) looks, from the target's class up
 * through its superclasses, for the binder that the project holds for that class:
 *   - Target$$ViewBinder (generation 7, classes whose fields carry @Bind): bind(Finder, target,
 *     source), unbind(target);
 *   - Target_ViewBinding (generation 8 and later, classes with @BindView): new
 *     Target_ViewBinding(target, View source), which is the returned Unbinder.
 * A class holding both takes its $$ViewBinder, the one its @Bind fields call; a call from a class
 * written for the later generation binds with the later generation's bindings. The runtime helpers
 * of the later generation (Unbinder, internal.Utils, DebouncingOnClickListener) come from
 * butterknife-runtime on the class path.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {

    private ButterKnife() {
    }

    /** Generation 7 binder that the project writes for a class as Target$$ViewBinder. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Where a generation 7 binder finds views: in a View, an Activity's window or a Dialog's. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        public abstract Context getContext(Object source);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who
                        + " was not found in " + source.getClass().getName());
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    private static final Object NONE = new Object();
    private static final Map<Class<?>, Object> BINDERS = new LinkedHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target, Finder.DIALOG);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source, Finder.ACTIVITY);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, Finder.DIALOG);
    }

    /** Clears the views that a generation 7 binder set on target. */
    @SuppressWarnings("unchecked")
    public static void unbind(Object target) {
        Object binder = binderFor(target.getClass());
        if (binder instanceof ViewBinder) {
            ((ViewBinder<Object>) binder).unbind(target);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Object source, Finder finder) {
        Object binder = binderFor(target.getClass());
        if (binder instanceof ViewBinder && callerUsesLaterGeneration(target.getClass())) {
            // A class written for the later generation (it holds a _ViewBinding) binds its own and its
            // subclasses' later-generation views, even where a subclass holds a $$ViewBinder for views
            // that it binds itself later (SingleUserTracksActivity's member header).
            binder = laterBindingFor(target.getClass());
        }
        if (binder instanceof ViewBinder) {
            final ViewBinder<Object> viewBinder = (ViewBinder<Object>) binder;
            viewBinder.bind(finder, target, source);
            return new Unbinder() {
                @Override
                public void unbind() {
                    viewBinder.unbind(target);
                }
            };
        }
        if (binder instanceof Constructor) {
            View view = source instanceof View ? (View) source
                    : source instanceof Activity ? ((Activity) source).getWindow().getDecorView()
                    : ((Dialog) source).getWindow().getDecorView();
            try {
                return (Unbinder) ((Constructor<?>) binder).newInstance(target, view);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException("Unable to bind " + target.getClass().getName(), cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind " + target.getClass().getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }

    /** Whether the class that called bind (the first frame outside this class) has a _ViewBinding and no $$ViewBinder. */
    private static boolean callerUsesLaterGeneration(Class<?> targetClass) {
        ClassLoader loader = targetClass.getClassLoader();
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(ButterKnife.class.getName())) {
                continue;
            }
            String caller = frame.getClassName();
            return exists(loader, caller + "_ViewBinding") && !exists(loader, caller + "$$ViewBinder");
        }
        return false;
    }

    private static boolean exists(ClassLoader loader, String name) {
        try {
            loader.loadClass(name);
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    /** The nearest _ViewBinding constructor from cls up through its superclasses, or NONE. */
    private static Object laterBindingFor(Class<?> cls) {
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                return cls.getClassLoader().loadClass(c.getName() + "_ViewBinding").getConstructor(c, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // try the superclass
            }
        }
        return NONE;
    }

    /** The class's binder: a ViewBinder instance, a _ViewBinding constructor, or NONE. */
    private static synchronized Object binderFor(Class<?> cls) {
        Object binder = BINDERS.get(cls);
        if (binder != null) {
            return binder;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            binder = NONE;
        } else {
            ClassLoader loader = cls.getClassLoader();
            try {
                binder = loader.loadClass(name + "$$ViewBinder").getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                try {
                    binder = loader.loadClass(name + "_ViewBinding").getConstructor(cls, View.class);
                } catch (ClassNotFoundException | NoSuchMethodException e2) {
                    binder = cls.getSuperclass() == null ? NONE : binderFor(cls.getSuperclass());
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the binder of " + name, e);
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
