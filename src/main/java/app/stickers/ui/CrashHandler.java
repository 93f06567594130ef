package app.stickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.StickerPackListActivity;

import java.util.Arrays;

/**
 * A class for handling uncaught exceptions and redirecting to another activity
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


  public Activity activity;


  // constructor
  public CrashHandler(Activity a) {

    activity = a;

  }


  //callback for when an uncaught exception is thrown (like a null pointer exception)
  @Override
  public void uncaughtException(Thread t, Throwable e) {

    Intent intent = new Intent(activity, StickerPackListActivity.class);

    // Message, cause and the whole stack trace are logged at debug level under the tag "ERROR".
    Log.d("ERROR", "---------" + e.getMessage());

    Log.d("ERROR", "--------" + e.getCause());

    Log.d("ERROR", "--------" + Arrays.toString(e.getStackTrace()));

    // startActivity is called before finish and System.exit(0) ends the process.
    activity.startActivity(intent);

    activity.finish();

    System.exit(0);
  }
}
