/*
 * Static helpers and app-wide shared state for stickers. The state covers the sticker folder name,
 * the API base address with its pack ids, global lists of packs and downloaded images, and
 * selection counters. Both file checks build the path "external storage/Whatsapp
 * Sticker/foldername", create the directory if it is missing, list it and test for an exact entry
 * name. checkFileInFolder deletes the folder's entries before listing, while checkFileExists only
 * lists. isNetworkAvailable stores the queried NetworkInfo in the static activeNetwork field.
 */
package app.sticker.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import app.sticker.StickerImage;
import app.sticker.model.StickerPack;

import java.io.File;
import java.util.ArrayList;

public class StickerUtils {
    /**
     * Both file checks write this same text as a literal, so changing this field does not move
     * their paths.
     */
    public static String stickerFolderName = "Whatsapp Sticker";
    /** The sticker API's address; a pack id is appended to it. */
    public static String packUrl = "https://content.example/stickers/api/sticker?id=";
    public static String[] packIds = {"154", "155", "156", "157", "158", "159", "160"};
    /**
     * Static, mutable and shared across all screens; nothing here synchronizes access.
     */
    public static ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    public static ArrayList<StickerImage> downloadedItems = new ArrayList<>();

    public static int selectedCount = 0;
    public static int selectedIndex = 0;

    /**
     * Returns true only if an entry named filename is still in the folder after the deletion loop.
     * File.delete does not remove a non-empty subdirectory, so only such leftovers can still
     * match.
     */
    public static boolean checkFileInFolder(Activity contexts, String foldername,
                                            String filename) {

        String file_path = Environment.getExternalStorageDirectory() + File.separator +
                "Whatsapp Sticker" + "/"
                + foldername;

        ArrayList<String> fileNamesArray = new ArrayList<String>();
        File dir1 = new File(file_path);
        // Deletes any files already in the folder before listing it
        if (dir1.exists()) {
            String[] list = dir1.list();
            for (int i = 0; i < list.length; i++) {

                Log.e(" delete : ", " " + list[i]);
                File file = new File(dir1, list[i]);
                file.delete();
            }
        }

        // The directory is created when it is missing, so listFiles below runs on an existing
        // directory.
        if (!dir1.exists()) {
            dir1.mkdirs();
        }
        File[] files = dir1.listFiles();

        if (files != null) {

            if (files.length > 0) {
                int fleLength = files.length;

                for (int i = 0; i < fleLength; i++) {
                    fileNamesArray.add(files[i].getName());

                }

            }
        }

        Log.e("Path:", "file_path: " + file_path + "  filename:     "
                + filename);
        // The match is on bare entry names, so filename must not include a path.
        if (fileNamesArray.contains(filename)) {

            return true;
        } else {

            return false;
        }
    }



    /**
     * Same path and directory creation as checkFileInFolder, but nothing is deleted. For folder
     * "pack1" and file "a.webp", it is true when "Whatsapp Sticker/pack1/a.webp" exists directly
     * under external storage.
     */
    public static boolean checkFileExists(Activity contexts, String foldername,
                                          String filename) {

        String file_path = Environment.getExternalStorageDirectory() + File.separator +
                "Whatsapp Sticker" + "/"
                + foldername;

        ArrayList<String> fileNames = new ArrayList<String>();
        File dir1 = new File(file_path);

        if (!dir1.exists()) {
            dir1.mkdirs();
        }
        File[] files = dir1.listFiles();

        if (files != null) {

            if (files.length > 0) {
                int fleLength = files.length;

                for (int i = 0; i < fleLength; i++) {
                    fileNames.add(files[i].getName());

                }

            }
        }

        Log.e("Path:", "file_path: " + file_path + "  filename:     "
                + filename);
        if (fileNames.contains(filename)) {


            return true;
        } else {

            return false;
        }
    }

    /**
     * Keeps the NetworkInfo from the latest isNetworkAvailable call; it is null when that call
     * found no active network.
     */
    public static NetworkInfo activeNetwork;
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork == null) {
            Log.d("no interent", "no internet connection");
            return false;
        } else {
            // Only a null active network yields false; a network that exists but is not connected
            // still returns true.
            if (activeNetwork.isConnected()) {
                Log.d("interent", " internet connection available...");
            } else {
                Log.d("interent connection", " internet connection");
            }
            return true;
        }
    }
}
