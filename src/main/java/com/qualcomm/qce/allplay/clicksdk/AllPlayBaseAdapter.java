package com.qualcomm.qce.allplay.clicksdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * abstract class AllPlayBaseAdapter.
 * <p>
 * The purpose of this class is to provide the common functionality of the AllPlay list adapters.
 * </p>
 */
abstract class AllPlayBaseAdapter extends BaseAdapter implements AllPlayControllerInternal.ControllerEventListener {

    /**
     * This is taken once at construction from AllPlayPlayer.getInstance().
     */
    protected AllPlayPlayer mAllPlayPlayer;

    /**
     * Items shown by this adapter.
     */
    protected List<Object> mPlayers;

    /**
     * The context of this adapter.
     */
    protected Context mContext;

    /**
     * Inflater used to create the item views.
     */
    protected final LayoutInflater mInflater;

    AllPlayBaseAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAllPlayPlayer = AllPlayPlayer.getInstance();
    }

    @Override
    public int getCount() {
        // The list stays null until setData() runs. Returning 0 lets an attached list view show
        // nothing instead of failing.
        return mPlayers != null ? mPlayers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null check. This relies on the list view asking only for positions below
        // getCount().
        return mPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the data set is replaced.
        return position;
    }

    protected void setData(List<Object> players) {
        mPlayers = players;
    }

    /**
     * Updates the data used by the AllPlayBaseAdapter
     * @param players the list of players used to update the data
     */
    protected void updateDataSet(final List<Object> players) {
        // The update is posted to the main looper because adapter notifications and the data swap
        // must happen on the UI thread, and callers may be on controller threads. The list
        // reference is stored as given, so callers should not change it afterwards.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetInvalidated();
                setData(players);
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Callers pair this with removeFromControllerEventListener() so the controller does not keep
     * notifying a discarded adapter.
     */
    void addToControllerEventListener() {
        AllPlayController.getInstance().addControllerEventListener(this);
    }

    void removeFromControllerEventListener() {
        AllPlayController.getInstance().removeControllerEventListener(this);
    }
}
