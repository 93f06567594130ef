/*
 * Holds static state shared across screens: API endpoint strings, the video lists the screens
 * fill, and the selected video's fields. Click listeners write these fields before opening
 * VideoPlay_Activity. Nothing here synchronizes access to these fields.
 */
package app.video.state;

import app.video.model.VideoItem;

import java.util.ArrayList;
import java.util.NavigableMap;
import java.util.TreeMap;

public class VideoDataStore {

    /**
     * Maps powers of 1000 to metric suffixes. As a NavigableMap it supports floor lookups; for
     * example, floorEntry(1500) returns the 1000 entry, "k".
     */
    public static final NavigableMap<Long, String> unitSuffixes = new TreeMap<Long, String>();

    public static int selectedCategoryId = 0;

    public static String homeUrl = "https://media-host.example//TeluguVideoStatus/api.php?home";
    public static ArrayList<VideoItem> featuredVideos = new ArrayList<>();
    public static ArrayList<VideoItem> mostViewedVideos = new ArrayList<>();
    public static ArrayList<VideoItem> homeMostViewedVideos = new ArrayList<>();
    public static ArrayList<VideoItem> homeLatestVideos = new ArrayList<>();

    public static String latestUrl = "https://media-host.example//TeluguVideoStatus/api.php?latest";
    public static ArrayList<VideoItem> latestVideos = new ArrayList<>();
    public static ArrayList<VideoItem> latestFeed = new ArrayList<>();
    public static String mostViewedUrl = "https://media-host.example//TeluguVideoStatus/api.php?most_viewed";
    public static ArrayList<VideoItem> homeCategories = new ArrayList<>();

    public static String categoryListUrl = "https://media-host.example//TeluguVideoStatus/api.php?cat_list";
    public static ArrayList<VideoItem> popularVideos = new ArrayList<>();
    public static ArrayList<VideoItem> categoryVideos = new ArrayList<>();

    public static String apiUrl = "https://media-host.example//TeluguVideoStatus/api.php";

    /**
     * Indexed by AdThenPlayClickListener using the tapped row position.
     */
    public static ArrayList<VideoItem> categoryItems = new ArrayList<>();

    public static String relatedUrl = "https://media-host.example//TeluguVideoStatus/api.php?video_id=8";

    /**
     * These selection slots start empty and are overwritten on each tap. selectedVideoId is set
     * only by VideoItemClickListener, so it keeps its earlier value after a category tap.
     */
    public static String selectedVideoId = "";
    public static String selectedTitle = "";
    public static String selectedThumb = "";
    public static String selectedSubtitle = "";
    public static String selectedUrl = "";
    public static String selectedLabel = "";

    public static ArrayList<VideoItem> relatedResults = new ArrayList<>();

    static {
        unitSuffixes.put(1_000L, "k");
        unitSuffixes.put(1_000_000L, "M");
        unitSuffixes.put(1_000_000_000L, "G");
        unitSuffixes.put(1_000_000_000_000L, "T");
        unitSuffixes.put(1_000_000_000_000_000L, "P");
        // 10^18 is the largest power of 1000 that fits in a long, whose maximum is about 9.22 ×
        // 10^18.
        unitSuffixes.put(1_000_000_000_000_000_000L, "E");

        // Section titles; the list is built but not stored anywhere
        new ArrayList<String>() {{
            add("Featured Video");
            add("Most View Video");
            add("Latest Video");
            add("All Video");
        }};
    }
}
