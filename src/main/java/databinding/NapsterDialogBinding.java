/*
 * Inflates napster_dialog with no parent and exposes its logo, three text views, two buttons and
 * two margin views, all found once in the constructor; callers place the returned root themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.torraria.R;

/** The views of layout napster_dialog, the common dialog's content. */
public final class NapsterDialogBinding {

    public final View root;
    public final ImageView logo;
    public final TextView txtTitle;
    public final TextView txtBody;
    public final TextView txtFooter;
    public final Button btnGotIt;
    public final Button btnCancel;
    /**
     * These are typed only as View, so any view class under these ids binds, since no narrower
     * cast is made.
     */
    public final View iconTitleMargin;
    public final View buttonsMargin;

    private NapsterDialogBinding(View root) {
        this.root = root;
        logo = root.findViewById(R.id.logo);
        txtTitle = root.findViewById(R.id.txt_title);
        txtBody = root.findViewById(R.id.txt_body);
        txtFooter = root.findViewById(R.id.txt_footer);
        btnGotIt = root.findViewById(R.id.btn_got_it);
        btnCancel = root.findViewById(R.id.btn_cancel);
        iconTitleMargin = root.findViewById(R.id.icon_title_margin);
        buttonsMargin = root.findViewById(R.id.buttons_margin);
    }

    public static NapsterDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, no layout params are generated for the layout's root until the view
        // is added somewhere.
        return new NapsterDialogBinding(inflater.inflate(R.layout.napster_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
