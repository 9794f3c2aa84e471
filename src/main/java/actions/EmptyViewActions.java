package actions;

import android.view.View;

import com.zentevio.navigation.AppNavigator;
import com.zentevio.navigation.AppSection;

/** Click actions of the empty-list views' button. */
public final class EmptyViewActions {

    private EmptyViewActions() {
    }

    /** Opens search, to find something to play or download. */
    public static View.OnClickListener createButtonAction() {
        return view -> new AppNavigator().openSection(view.getContext(), AppSection.SEARCH, "EmptyView");
    }
}
