/*
 * Fills one kids-mode list row from a MultiTypeContentItem. The item's name goes in the first text
 * view. Secondary info and the type's display name go in the second and third, and each is hidden
 * when empty. The image is scaled by content type and then loaded. The four view fields are filled
 * by KidsContentViewHolder_ViewBinding from the ids in their @BindView annotations.
 */
package com.zentevio.activity.kidsmode;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentType;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.net.response.napi.content.MultiTypeContentItem;
import com.zentevio.recycler.BaseViewHolder;

public class KidsContentViewHolder extends BaseViewHolder {
    /**
     * The three text ids come from the app's R class, but the image id at the end comes from
     * com.torderia.sdk.R, so the layout must contain a view with that package's id.
     */
    @BindView(R.id.binding_text1) TextView textView1;
    @BindView(R.id.binding_text2) TextView textView2;
    @BindView(R.id.binding_text3) TextView textView3;
    @BindView(com.torderia.sdk.R.id.image) RhapsodyImageView imageView;

    @Override
    protected void bind(Object item) {
        // The adapter must only hand this holder MultiTypeContentItem objects; anything else fails
        // this cast with a ClassCastException.
        bindItem((MultiTypeContentItem) item);
    }

    public KidsContentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // The kids_multi_content_type_list_item layout must contain all four bound ids, or the
        // binding lookups fail when the holder is created.
        super(layoutInflater, parent, R.layout.kids_multi_content_type_list_item);
    }

    protected void bindItem(MultiTypeContentItem multiTypeContentItem) {
        textView1.setText(multiTypeContentItem.getName());

        final String secondaryInfo = multiTypeContentItem.getSecondaryInfo();
        if (!TextUtils.isEmpty(secondaryInfo)) {
            textView2.setText(secondaryInfo);
            textView2.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the text is cleared as well as hidden; a row that showed
            // info for an earlier item keeps none of it.
            textView2.setText("");
            textView2.setVisibility(View.GONE);
        }
        // getType() must be non-null here. Its display name is resolved with the holder's context,
        // and an empty name hides the third line the same way as empty secondary info.
        final String typeName = multiTypeContentItem.getType().getDisplayName(getContext());
        if (!TextUtils.isEmpty(typeName)) {
            textView3.setText(typeName);
            textView3.setVisibility(View.VISIBLE);
        } else {
            textView3.setText("");
            textView3.setVisibility(View.GONE);
        }

        bindImage(imageView, multiTypeContentItem);
    }

    // Playlists fill the image area, other content types are shown whole.
    private void bindImage(RhapsodyImageView imageView, MultiTypeContentItem item) {
        if (item.getType() == ContentType.PLAYLIST) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        imageView.loadImage(item.getContent());
    }
}
