/*
 * Handles a tap on a related video. It copies that item's id and fields into VideoDataStore's
 * selection slots, then finishes the current player and starts a new VideoPlay_Activity with a
 * fade transition, so the player is replaced rather than stacked.
 */
package app.video.actions;

import android.content.Intent;
import android.view.View;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity.VideoPlay_Activity;

import app.video.state.VideoDataStore;

public class VideoItemClickListener implements View.OnClickListener {
    public final VideoPlay_Activity.RelatedVideosAdapter holder;
    public final int position;

    public VideoItemClickListener(VideoPlay_Activity.RelatedVideosAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoDataStore.selectedVideoId = holder.videos.get(position).id;
        VideoDataStore.selectedTitle = holder.videos.get(position).url;
        VideoDataStore.selectedThumb = holder.videos.get(position).thumbnail;
        VideoDataStore.selectedSubtitle = holder.videos.get(position).title;
        VideoDataStore.selectedUrl = holder.videos.get(position).category;
        VideoDataStore.selectedLabel = holder.videos.get(position).views;

        // The current player is finished first and the new one is started from holder.context.
        // overridePendingTransition follows startActivity so that the fade applies to that launch.
        holder.activity.finish();
        Intent intent = new Intent(holder.context, VideoPlay_Activity.class);
        holder.context.startActivity(intent);
        holder.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
