/*
 * Turns taps on RecyclerView rows into opening the row's app link with an ACTION_VIEW intent. A
 * GestureDetector fed from onInterceptTouchEvent reports the tap-up of a single tap as handled, so
 * that event alone leads to reading the row's adapter position and starting the intent from the
 * handler's fragment. The listener passed in must be an ItemClickHandler, because it is cast
 * outside any try.
 */
package app.ui.touch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ui.ItemClickHandler;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    public ItemClickListener clickListener;
    /**
     * Classifies the raw touch stream; its return value decides whether an event is a tap.
     */
    public GestureDetector gestureDetector;

    public RecyclerItemTouchListener(final Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.clickListener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes gestureDetector.onTouchEvent report the single-tap release
                // as handled, which is the condition checked in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && listener != null) {
                    // Long press only looks up the position; no action follows
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    if (holder != null) {
                        holder.getAdapterPosition();
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // During adapter changes this can be RecyclerView.NO_POSITION (-1); the list lookup
            // then throws, and the outer catch prints the error.
            int position = recyclerView.getChildAdapterPosition(child);
            ItemClickHandler handler = (ItemClickHandler) clickListener;
            Log.e(" pos : ", " " + position);
            // Opens the link of the tapped item
            try {
                String url = handler.fragment.appsList.get(position).getAppLink();
                try {
                    handler.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    handler.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never claims the gesture, so rows and RecyclerView scrolling still get every event; this
        // listener only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
