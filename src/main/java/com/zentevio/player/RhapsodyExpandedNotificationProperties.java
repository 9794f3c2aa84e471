/*
 * Supplies fixed Android resource IDs (notification layouts, view IDs inside them, and
 * transport-control drawables) for an expanded playback notification, through getters that
 * implement AExpandedNotificationProperties. Each value starts from an R constant in a field
 * initializer, and the whole object can cross a Parcel as fifteen ints. writeToParcel and the
 * private Parcel constructor share one fixed field order, and CREATOR calls that constructor, so
 * these three must always change together.
 */
package com.zentevio.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.player.AExpandedNotificationProperties;

import app.R;

public class RhapsodyExpandedNotificationProperties extends AExpandedNotificationProperties implements Parcelable {
    /**
     * A Parcel-built instance runs these initializers too, then overwrites every one with the
     * values it reads.
     */
    private int albumArtId = R.id.expanded_notification_albumart;
    private int trackNameId = R.id.expanded_notification_trackname;
    private int artistNameId = R.id.expanded_notification_artistname;
    private int albumNameId = R.id.expanded_notification_albumname;
    private int prevButtonId = R.id.expanded_notification_transport_controls_btn_prev;
    private int playPauseStopButtonId = R.id.expanded_notification_transport_controls_btn_play_pause_stop;
    private int nextButtonId = R.id.expanded_notification_transport_controls_btn_next;
    private int closeButtonId = R.id.expanded_notification_close;
    private int prevIconId = R.drawable.notif_prev_up;
    private int playIconId = R.drawable.notif_play_up;
    private int pauseIconId = R.drawable.notif_pause_up;
    private int nextIconId = R.drawable.notif_next_up;
    private int serviceStopId = R.drawable.service_stop;
    private int slimLayoutId = R.layout.notification_controls_layout_slim;
    private int layoutId = R.layout.notification_controls_layout;


    /**
     * Keeps every initializer value, so an instance made here reports the standard layouts and the
     * _up icon drawables.
     */
    public RhapsodyExpandedNotificationProperties() {}

    /**
     * Reads in exactly the order writeToParcel wrote: album art, artist name, album name, then
     * track name, which differs from the declaration order above. Since every value is an int,
     * swapping two reads would go unnoticed and hand, for example, the artist view ID to
     * getTrackNameId.
     */
    private RhapsodyExpandedNotificationProperties(Parcel in) {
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
     * Getters return the current values, either the initializer defaults or those read from a
     * Parcel; nothing in this class changes them afterwards.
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




    /**
     * Returns 0 because the Parcel holds only plain ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The flag argument is not consulted. Adding a field means adding a write here and a read at
     * the same position in the Parcel constructor.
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
     * Parcelable needs this static field to rebuild instances; createFromParcel delegates to the
     * private constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RhapsodyExpandedNotificationProperties> CREATOR = new Parcelable.Creator<RhapsodyExpandedNotificationProperties>() {
        public RhapsodyExpandedNotificationProperties createFromParcel(Parcel in) {
            return new RhapsodyExpandedNotificationProperties(in);
        }

        public RhapsodyExpandedNotificationProperties[] newArray(int size) {
            return new RhapsodyExpandedNotificationProperties[size];
        }
    };
}
