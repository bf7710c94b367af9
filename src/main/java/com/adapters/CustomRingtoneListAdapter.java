/*
 * Builds the rows of a ListView from the sound names and whichever native ads have loaded, binds
 * each row and reports its clicks through RingtoneAdapterInterface. The row list is rebuilt in
 * full on setRingtoneAdapterInterface and on each notifyDataSetChanged, asking the ad manager for
 * each position's ad view. Ad rows return the manager's own view, while sound and more-apps rows
 * are recycled and rebound.
 */
package com.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classes.MediaPlayerClass;
import com.app.classes.R;
import com.app.classes.Utils;
import com.helper.nativeads.NativeAdsManager;
import com.models.MainListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The main list: a row per sound, a native ad row at each position whose ad has loaded, and a
 * more-apps row at the end. Clicks are handed on with the sound's index, not the list position.
 */
public class CustomRingtoneListAdapter extends BaseAdapter {

    /**
     * Which part of a row was tapped: PLAY_STOP_CLICK and MORE_OPTIONS_CLICK carry a sound index,
     * and MORE_APPS_CLICK carries -1.
     */
    public enum CLICK_TYPE {PLAY_STOP_CLICK, MORE_OPTIONS_CLICK, MORE_APPS_CLICK}

    public interface RingtoneAdapterInterface {
        void elementInListClicked(CLICK_TYPE click_type, int positionInList);

        NativeAdsManager ReturnNativeAdsManager();
    }

    private final Activity activity;
    private final List<MainListItem> items = new ArrayList<>();
    private RingtoneAdapterInterface ringtoneAdapterInterface;

    public CustomRingtoneListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRingtoneAdapterInterface(RingtoneAdapterInterface ringtoneAdapterInterface) {
        this.ringtoneAdapterInterface = ringtoneAdapterInterface;
        // Builds the rows now that the ad manager can be reached; until this call getCount is
        // zero.
        BuildItems();
    }

    /**
     * Sounds fill the list in order; where the list position has a loaded ad, the ad row takes
     * that position and the sounds move down by one.
     */
    private void BuildItems() {
        items.clear();
        NativeAdsManager nativeAdsManager = ringtoneAdapterInterface != null ? ringtoneAdapterInterface.ReturnNativeAdsManager() : null;
        String[] names = activity.getResources().getStringArray(R.array.sound_names);
        // names needs at least this many entries, since names[indexInSounds] is read once per
        // sound.
        int numberOfSounds = Utils.ReturnNumberOfRingtones(activity);
        int indexInSounds = 0;
        // The loop ends after the last sound, so an ad slot at a position past the sounds is never
        // placed. Example: with ads loaded at positions 1 and 4, positions 0, 2, 3 and 5 hold
        // sounds 0 to 3, and sound 4 goes to position 6.
        while (indexInSounds < numberOfSounds) {
            MainListItem item = new MainListItem();
            // items.size() is the position this row will take, so the slot is matched against the
            // list position, not the sound index.
            View adView = nativeAdsManager != null ? nativeAdsManager.ReturnNativeAdViewForPosition(items.size()) : null;
            if (adView != null) {
                item.setElementType(MainListItem.ElementType.nativeAdItem);
                item.setNativeAdView(adView);
            } else {
                item.setElementType(MainListItem.ElementType.ringtoneItem);
                item.setIndexInSounds(indexInSounds);
                item.setRingtoneName(names[indexInSounds]);
                // Images are looked up by name, numbered from one: sound index 0 uses drawable
                // slika_1.
                item.setImageID(activity.getResources().getIdentifier("slika_" + (indexInSounds + 1), "drawable", activity.getPackageName()));
                // Only a sound row moves on to the next sound; after an ad row, the same sound is
                // tried at the next position.
                indexInSounds++;
            }
            items.add(item);
        }
        MainListItem moreApps = new MainListItem();
        moreApps.setElementType(MainListItem.ElementType.moreAppsItem);
        items.add(moreApps);
    }

    @Override
    public void notifyDataSetChanged() {
        // The rows are rebuilt before the list is told, so it reads the new count and positions
        // when an ad comes or goes.
        BuildItems();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MainListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** Ad rows each own their view, so the list must never recycle them. */
    @Override
    public int getItemViewType(int position) {
        switch (getItem(position).getElementType()) {
            case nativeAdItem:
                return IGNORE_ITEM_VIEW_TYPE;
            case moreAppsItem:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MainListItem item = getItem(position);
        switch (item.getElementType()) {
            case nativeAdItem:
                View adView = item.getNativeAdView();
                // A View can have only one parent, so an ad view still held by another ViewGroup
                // is detached first; adding it to this list would otherwise throw.
                if (adView.getParent() instanceof ViewGroup && adView.getParent() != parent)
                    ((ViewGroup) adView.getParent()).removeView(adView);
                return adView;
            case moreAppsItem:
                if (convertView == null)
                    convertView = activity.getLayoutInflater().inflate(R.layout.more_apps_list_item, parent, false);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.MORE_APPS_CLICK, -1);
                    }
                });
                return convertView;
            default:
                // A recycled row still holds the previous sound's image, name, icon and listeners,
                // so all of them are set again below.
                if (convertView == null)
                    convertView = activity.getLayoutInflater().inflate(R.layout.ringtone_list_item, parent, false);
                ((ImageView) convertView.findViewById(R.id.row_image)).setImageResource(item.getImageID());
                ((TextView) convertView.findViewById(R.id.row_name)).setText(item.getRingtoneName());

                boolean playing = MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying()
                        && MediaPlayerClass.lastPlayedSoundPosition == item.getIndexInSounds();
                ((ImageView) convertView.findViewById(R.id.row_play_stop)).setImageResource(playing ? R.drawable.sr_item_stop : R.drawable.sr_item_play);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the row's own MainListItem captured here, so the index sent is
                        // the sound's, not the list position.
                        ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.PLAY_STOP_CLICK, item.getIndexInSounds());
                    }
                });
                convertView.findViewById(R.id.row_more_options).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ringtoneAdapterInterface.elementInListClicked(CLICK_TYPE.MORE_OPTIONS_CLICK, item.getIndexInSounds());
                    }
                });
                return convertView;
        }
    }
}
