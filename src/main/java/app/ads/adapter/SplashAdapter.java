/*
 * Binds a list of AdItem records to rows inflated from app_container. Each row gets the item's
 * icon through Glide and its name, and a tap starts an ACTION_VIEW intent for the item's app link.
 * The adapter keeps the caller's list by reference and never copies it, so a caller that changes
 * the list must notify the adapter itself.
 */
package app.ads.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import java.util.ArrayList;

import app.ads.model.AdItem;

/**
 * Shows the stored splash apps (icon and name); tapping one opens its link.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.Holder> {
    public final Context context;
    /**
     * The count and every bind read this list directly, so its size at bind time decides which
     * positions exist.
     */
    public final ArrayList<AdItem> records;

    public SplashAdapter(Context context, ArrayList<AdItem> records) {
        this.context = context;
        this.records = records;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_app_icon);
            name = view.findViewById(R.id.txt_app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.app_container, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below captures this binding's record; a later bind of the
        // same holder replaces the listener with one for the new record.
        final AdItem item = records.get(position);
        Glide.with(context).load(item.getIcon()).into(holder.icon);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // which the stored context may not be.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
