package scrolling;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.util.view.ViewUtils;

/** Scrolls a page of a pager back to its start. */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /** Scrolls the fragment's list (its first RecyclerView, else its root view) to the top. */
    public static void scrollToTop(Fragment fragment) {
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        View list = findList(fragment.getView());
        ViewUtils.scrollToTop(list != null ? list : fragment.getView());
    }

    private static View findList(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
