/*
 * Public string fields only, with no methods or defaults, so any field missing from a response
 * stays null.
 */
package app.video.model;

/**
 * One video, or one category entry (cid, categoryName and categoryImage only), from the video API.
 * The screens fill the stream URL and view count under videoUrl/totalViews or url/views.
 */
public class VideoItem {
    public String id, cid, title, videoUrl, url, thumbnail, totalViews, views;
    public String categoryName, category, categoryImage;
}
