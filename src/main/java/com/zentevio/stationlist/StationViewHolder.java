/*
 * Fills a station row with its image, title, play icon, second and third text lines, and overflow
 * icon. bindView decides which line shows the subtitle and which shows the station type. It also
 * shows the overflow icon with a context menu unless menuModel is NONE. describeStationType turns
 * the station's type id into a localized label through getSuffixedString, which inserts the type
 * string into the station_type_suffix format; unknown types give an empty label.
 */
package com.zentevio.stationlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentStation;
import com.zentevio.content.ContentIdType;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.menus.ContextMenus;
import com.zentevio.menus.MenuModel;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.StringUtils;

class StationViewHolder extends ContentViewHolder<ContentStation> {
    @BindView(R.id.image)
    RhapsodyImageView imageView;

    @BindView(com.prirara.torraria.R.id.title)
    TextView titleTv;

    @BindView(com.prirara.torraria.R.id.second_line_text)
    TextView secondLineTv;

    @BindView(com.prirara.torraria.R.id.third_line_text)
    TextView thirdLineTv;

    @BindView(com.prirara.torraria.R.id.overflow_icon)
    View overflowIcon;

    @BindView(com.prirara.torraria.R.id.play_icon_container)
    View playIcon;

    StationViewHolder(View itemView, ContentAdapter parentAdapter) {
        super(itemView, parentAdapter);
    }

    @Override
    protected void bindView(final View itemView) {
        imageView.setContent(content);
        titleTv.setText(content.getTitle());
        playIcon.setVisibility(View.VISIBLE);

        // With a subtitle, the station type goes on the third line. Without one, the type moves up
        // to the second line and thirdLineTv is cleared.
        if (StringUtils.isNotEmpty((CharSequence) content.getSubtitle())) {
            secondLineTv.setText(content.getSubtitle());
            thirdLineTv.setText(describeStationType(itemView.getContext(), content));
        } else {
            secondLineTv.setText(describeStationType(itemView.getContext(), content));
            thirdLineTv.setText("");
        }

        // With NONE the icon is hidden with GONE, so it takes no space in the row.
        if (menuModel != MenuModel.NONE) {
            overflowIcon.setVisibility(View.VISIBLE);
            overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // content and menuModel are read when the icon is clicked, not when the row is
                    // bound, so the menu uses their values at click time.
                    ContextMenus.show(itemView.getContext(), content.getTitle(), menuModel.getOptions());
                }
            });
        } else {
            overflowIcon.setVisibility(View.GONE);
        }
    }

    private static String describeStationType(Context context, ContentStation station) {
        // A null station gives an empty label without looking up its type.
        if (station == null) return "";

        ContentIdType stationType = ContentIdType.fromId(station.getTypeId());
        // Only the four station types listed get a label; any other type returned by fromId falls
        // to default and gives an empty string.
        switch (stationType) {
            case TRACK_STATION:
                return getSuffixedString(context, com.prirara.torraria.R.string.radio_slideshow_header_track);
            case ARTIST_STATION:
                return getSuffixedString(context, com.prirara.torraria.R.string.radio_slideshow_header_artist);
            case PROGRAMMED_STATION:
                return getSuffixedString(context, com.prirara.torraria.R.string.radio_slideshow_header_editorial);
            case CUSTOM_STATION:
                return getSuffixedString(context, com.prirara.torraria.R.string.radio_slideshow_header_custom);
            default:
                return "";
        }
    }

    private static String getSuffixedString(Context context, int res) {
        // The type name is looked up first and passed as the format argument of
        // station_type_suffix.
        return context.getString(com.prirara.torraria.R.string.station_type_suffix, context.getString(res));
    }

    public static int getLayoutId() {
        return com.prirara.torraria.R.layout.list_item_station;
    }
}
