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

public class RecyclerItemTouchListener implements RecyclerView.p {
    public ItemClickListener clickListener;
    public GestureDetector gestureDetector;

    /**
     * The listener must be an ItemClickHandler, because it is cast to one on tap without a guard.
     */
    public RecyclerItemTouchListener(final Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.clickListener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.C(motionEvent.getX(), motionEvent.getY());
                if (childView != null && listener != null) {
                    // Long press only looks up the position; no action follows
                    RecyclerView.a0 holder = RecyclerView.L(childView);
                    if (holder != null) {
                        holder.e();
                    }
                }
            }
        });
    }

    @Override
    public boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.C(motionEvent.getX(), motionEvent.getY());
        // onTouchEvent is true only on a tap, since onSingleTapUp returns true and the other
        // callbacks keep the default false.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            RecyclerView.a0 holder = RecyclerView.L(child);
            // A missing holder gives -1, so the get below throws and the outer catch swallows it.
            int position = holder != null ? holder.e() : -1;
            // Outside the try, so a listener of any other type throws here.
            ItemClickHandler handler = (ItemClickHandler) clickListener;
            Log.e(" pos : ", " " + position);
            // Opens the link of the tapped item
            try {
                String url = handler.this$0.items.get(position).url;
                try {
                    handler.this$0.g0(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    handler.this$0.g0(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always false so the list still scrolls and receives every touch.
        return false;
    }

    @Override
    public void b(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void c(boolean b) {
    }
}
