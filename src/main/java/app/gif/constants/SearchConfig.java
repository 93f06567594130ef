/*
 * Central search settings kept in public static mutable fields, so every class reads and writes
 * one shared copy. The query is meant to be appended to searchUrl. searchTags and searchTagLabels
 * are parallel lists: the entry at index i in one matches index i in the other. Nothing
 * synchronizes these fields, so writes from different threads are not coordinated.
 */
package app.gif.constants;

import java.util.ArrayList;

/**
 * Shared search state kept in static fields, so every reader sees the same query, selected
 * position and selected label.
 */
public class SearchConfig {

    /**
     * The URL ends with "q=", so the search term must be appended right after it. With query
     * "love", the request ends in "&q=love".
     */
    public static String searchUrl = "https://api.giphy.com/v1/gifs/search?api_key=YOUR_GIPHY_API_KEY&q=";
    public static String query = "";
    /**
     * Starts at 0. Nothing here checks it against the list sizes, so any code that uses it as an
     * index into the tag lists must keep it below 35.
     */
    public static int selectedPosition = 0;

    /**
     * Search terms sent in the query. There are 35 entries, built with double-brace
     * initialization, which creates an anonymous ArrayList subclass.
     */
    public static ArrayList<String> searchTags = new ArrayList<String>() {
        {
            add("brahmanandam");
            add("vadivelu");
            add("mahesh");
            add("prabhas");
            add("nagarjuna");
            add("nandamuri");
            add("vijay");
            add("rakul");
            add("kajal");
            add("tamannaah");
            add("hansika");
            add("anushka");
            add("ntr");
            add("soori");
            add("sunil");
            add("ramya");
            add("telugu");
            add("love");
            add("romantic");
            add("sad");
            add("care");
            add("missyou");
            add("angry");
            add("breakup");
            add("funny");
            add("comedy");
            add("propose");
            add("promise");
            add("attitude");
            add("happy");
            add("birthday");
            add("friendship");
            add("goodmorning");
            add("goodnight");
            add("whatsapp");
        }
    };

    /**
     * Display text for the tags at the same index, also 35 entries. Inserting or removing an entry
     * in only one list shifts every later pairing; for example, index 2 pairs "mahesh" with
     * "Mahesh Babu".
     */
    public static ArrayList<String> searchTagLabels = new ArrayList<String>() {
        {
            add("Brahmanandam");
            add("Vadivelu");
            add("Mahesh Babu");
            add("Prabhas");
            add("Nagarjuna");
            add("Nandamuri");
            add("Vijay Joseph");
            add("Rakul Preet");
            add("Kajal Aggarwal");
            add("Tamannaah Bhatia");
            add("Hansika Motwani");
            add("Anushka Shetty");
            add("N. T. Rama Rao");
            add("Soori");
            add("Sunil Varma");
            add("Ramya Krishnan");
            add("Telugu");
            add("Love");
            add("Romantic");
            add("Sad");
            add("Care");
            add("Miss You");
            add("Angry");
            add("Breakup");
            add("Funny");
            add("Comedy");
            add("Propose");
            add("Promise");
            add("Attitude");
            add("Happy");
            add("Birthday");
            add("Friendship");
            add("Good Morning");
            add("Good Night");
            add("WhatsApp");
        }
    };

    public static String selectedLabel = "";
}
