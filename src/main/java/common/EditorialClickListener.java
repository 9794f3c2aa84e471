package common;

import android.content.Context;
import android.view.View;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

/** A tap on an editorial post of a home scroller: opens the post's screen. */
public class EditorialClickListener implements View.OnClickListener {

    private final EditorialPost post;

    public EditorialClickListener(Object source, EditorialPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        context.startActivity(EditorialPostDetailActivity.createIntent(context, post));
    }
}
