/*
 * Supplies notification resource IDs for live streams. Here the previous and next buttons use
 * disabled drawables and the pause slot uses a stop drawable, while the other values match the
 * parent's defaults. The class redeclares all fifteen private fields under the parent's names and
 * overrides every getter, writeToParcel and CREATOR, so callers reach only this class's copies.
 * Parceling uses the same fifteen-int order as the parent, read back through this class's own
 * private constructor.
 */
package com.zentevio.player;

import android.os.Parcel;
import android.os.Parcelable;

import app.R;

public class RhapsodyLiveStreamExpandedNotificationProperties extends RhapsodyExpandedNotificationProperties implements Parcelable {
    /**
     * These fields shadow the parent's private fields of the same names. The parent's copies are
     * still set by its implicit no-arg constructor, but none of the overridden methods here reads
     * them.
     */
    private int albumArtId = R.id.expanded_notification_albumart;
    private int trackNameId = R.id.expanded_notification_trackname;
    private int artistNameId = R.id.expanded_notification_artistname;
    private int albumNameId = R.id.expanded_notification_albumname;
    private int prevButtonId = R.id.expanded_notification_transport_controls_btn_prev;
    private int playPauseStopButtonId = R.id.expanded_notification_transport_controls_btn_play_pause_stop;
    private int nextButtonId = R.id.expanded_notification_transport_controls_btn_next;
    private int closeButtonId = R.id.expanded_notification_close;
    /**
     * The two disabled drawables, together with the stop drawable used for pause, are the only
     * values that differ from the parent's defaults.
     */
    private int prevIconId = R.drawable.nowplaying_prev_disabled;
    private int playIconId = R.drawable.notif_play_up;
    private int pauseIconId = R.drawable.nowplaying_stop;
    private int nextIconId = R.drawable.nowplaying_next_disabled;
    private int serviceStopId = R.drawable.service_stop;
    private int slimLayoutId = R.layout.notification_controls_layout_slim;
    private int layoutId = R.layout.notification_controls_layout;


    /**
     * Runs the parent's public no-arg constructor implicitly, then this class's initializers.
     */
    public RhapsodyLiveStreamExpandedNotificationProperties() {}

    /**
     * The implicit super() call goes to the parent's public constructor, not its Parcel
     * constructor, so no ints are consumed there. All fifteen are read here, in the order
     * writeToParcel uses.
     */
    private RhapsodyLiveStreamExpandedNotificationProperties(Parcel in) {
        this.albumArtId = in.readInt();
        this.artistNameId = in.readInt();
        this.albumNameId = in.readInt();
        this.trackNameId = in.readInt();
        this.prevButtonId = in.readInt();
        this.playPauseStopButtonId = in.readInt();
        this.nextButtonId = in.readInt();
        this.closeButtonId = in.readInt();
        this.prevIconId = in.readInt();
        this.playIconId = in.readInt();
        this.pauseIconId = in.readInt();
        this.nextIconId = in.readInt();
        this.serviceStopId = in.readInt();
        this.slimLayoutId = in.readInt();
        this.layoutId = in.readInt();
    }


    /**
     * Each getter must stay overridden. Removing one would make the call fall through to the
     * parent's getter, which returns the parent's private default instead of the live-stream value
     * or any value read from a Parcel.
     */
    @Override
    public int getSlimLayoutId() {
        return slimLayoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getAlbumArtId() {
        return albumArtId;
    }

    @Override
    public int getTrackNameId() {
        return trackNameId;
    }

    @Override
    public int getArtistNameId() {
        return artistNameId;
    }

    @Override
    public int getAlbumNameId() {
        return albumNameId;
    }

    @Override
    public int getPrevButtonId() {
        return prevButtonId;
    }

    @Override
    public int getPlayPauseStopButtonId() {
        return playPauseStopButtonId;
    }

    @Override
    public int getNextButtonId() {
        return nextButtonId;
    }

    @Override
    public int getCloseButtonId() {
        return closeButtonId;
    }

    @Override
    public int getPrevIconId() {
        return prevIconId;
    }

    @Override
    public int getPlayIconId() {
        return playIconId;
    }

    /**
     * The pause slot hands out the stop drawable in this class.
     */
    @Override
    public int getPauseIconId() {
        return pauseIconId;
    }

    @Override
    public int getNextIconId() {
        return nextIconId;
    }

    @Override
    public int getServiceStopId() {
        return serviceStopId;
    }




    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes only this class's fields, never the parent's shadowed copies, and the order must
     * match the private constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(albumArtId);
        dest.writeInt(artistNameId);
        dest.writeInt(albumNameId);
        dest.writeInt(trackNameId);
        dest.writeInt(prevButtonId);
        dest.writeInt(playPauseStopButtonId);
        dest.writeInt(nextButtonId);
        dest.writeInt(closeButtonId);
        dest.writeInt(prevIconId);
        dest.writeInt(playIconId);
        dest.writeInt(pauseIconId);
        dest.writeInt(nextIconId);
        dest.writeInt(serviceStopId);
        dest.writeInt(slimLayoutId);
        dest.writeInt(layoutId);
    }

    /**
     * Hides the parent's CREATOR, so a Parcel read through this class rebuilds the live-stream
     * type with its own values.
     */
    public static final Parcelable.Creator<RhapsodyLiveStreamExpandedNotificationProperties> CREATOR = new Parcelable.Creator<RhapsodyLiveStreamExpandedNotificationProperties>() {
        public RhapsodyLiveStreamExpandedNotificationProperties createFromParcel(Parcel in) {
            return new RhapsodyLiveStreamExpandedNotificationProperties(in);
        }

        public RhapsodyLiveStreamExpandedNotificationProperties[] newArray(int size) {
            return new RhapsodyLiveStreamExpandedNotificationProperties[size];
        }
    };
}
