package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Video.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

/**
 * Connects VideoPlay_Activity's view fields to views in an inflated layout, and later disconnects
 * them. The constructor looks up each view by id under source, checks its type, and stores it on
 * the target. unbind sets those same fields to null and drops the target reference, so the binding
 * can be released only once.
 */
public class VideoPlay_Activity_ViewBinding implements Unbinder {
  public VideoPlay_Activity target;

  public VideoPlay_Activity_ViewBinding(VideoPlay_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has the wrong
    // class. The quoted field name is used in that error message.
    target.txt_video_title = Utils.findRequiredViewAsType(source, R.id.txt_video_title, "field 'txt_video_title'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_video_thumb = Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'img_video_thumb'", ImageView.class);
    target.txt_start_time = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txt_start_time'", TextView.class);
    target.txt_end_time = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txt_end_time'", TextView.class);
    target.seek_video_duration = Utils.findRequiredViewAsType(source, R.id.seek_video_duration, "field 'seek_video_duration'", SeekBar.class);
    target.img_play_pause = Utils.findRequiredViewAsType(source, R.id.img_play_pause, "field 'img_play_pause'", ImageView.class);
    target.img_full_screen = Utils.findRequiredViewAsType(source, R.id.img_full_screen, "field 'img_full_screen'", ImageView.class);
    // The download and share controls are bound as RelativeLayout, so the target fields and the
    // layout views must be of that type.
    target.img_download = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'img_download'", RelativeLayout.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", RelativeLayout.class);
    target.txt_download_status = Utils.findRequiredViewAsType(source, R.id.txt_download_status, "field 'txt_download_status'", TextView.class);
    target.relative_download_container = Utils.findRequiredViewAsType(source, R.id.relative_download_container, "field 'relative_download_container'", RelativeLayout.class);
    target.relative_header = Utils.findRequiredViewAsType(source, R.id.relative_header, "field 'relative_header'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    target.progress_loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progress_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPlay_Activity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line here.
    target.txt_video_title = null;
    target.img_back = null;
    target.img_video_thumb = null;
    target.txt_start_time = null;
    target.txt_end_time = null;
    target.seek_video_duration = null;
    target.img_play_pause = null;
    target.img_full_screen = null;
    target.img_download = null;
    target.img_share = null;
    target.txt_download_status = null;
    target.relative_download_container = null;
    target.relative_header = null;
    target.videoView = null;
    target.progress_loading = null;
  }
}
