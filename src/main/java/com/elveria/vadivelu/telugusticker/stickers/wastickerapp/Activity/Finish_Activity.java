/*
 * Shows a full-screen exit screen with a rate button, an exit button and a four-column grid of
 * promoted apps taken from the shared ad source. onCreate inflates the layout and then calls
 * initViews, which looks up the views, attaches the two button listeners and installs an
 * AppAdapter over the promotion list. The adapter binds each AdItem's icon and name into an
 * AppViewHolder. It shakes rows whose animated flag is 1 and gives every row a click listener
 * built from the adapter and the row position.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.viapps.applibrery.Activity.AdSource;

import app.ads.model.AdItem;
import app.sticker.telugu.pack.whatsapp.home.listeners.AppClickListener;
import app.ui.listeners.FinishAppListener;
import app.sticker.telugu.pack.whatsapp.home.listeners.RateAppListener;

import java.util.ArrayList;

public class Finish_Activity extends AppCompatActivity {

    public TextView rateText, exitText;
    public RecyclerView promotionList;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Before
     * that it returns null, and the first setOnClickListener throws, which onCreate catches.
     */
    public final void initViews() {
        rateText = findViewById(R.id.txt_rate);
        exitText = findViewById(R.id.txt_exit);
        promotionList = findViewById(R.id.recycler_promotion_apps);
        // The exit and rate listeners are attached before the grid, so they work even if building
        // the grid throws.
        exitText.setOnClickListener(new FinishAppListener(Finish_Activity.this));
        rateText.setOnClickListener(new RateAppListener(Finish_Activity.this));
        // Four items per row, so for example 10 promoted apps fill rows of 4, 4 and 2.
        promotionList.setLayoutManager(new GridLayoutManager(this,4));
        // The adapter keeps both the app list and the ad source as public fields, and each row's
        // click listener receives the adapter itself.
        promotionList.setAdapter(new AppAdapter(Finish_Activity.this, MyAppClass.adSource.getPromotionApps(this), MyAppClass.adSource));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any failure in initViews is logged, and the screen still opens with whatever views were
        // wired before the throw.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder receives the base holder type and has to
     * cast it. As an inner class it also holds a reference to the enclosing activity.
     */
    public class AppAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<AdItem> apps;
        public AdSource adSource;
        /**
         * Loaded once in the constructor, and this single Animation instance is shared by every
         * row that shakes.
         */
        public Animation shakeAnimation;

        public AppAdapter(Context context, ArrayList<AdItem> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so the row's layout parameters are resolved.
            return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_container, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The cast holds because onCreateViewHolder only ever creates AppViewHolder instances.
            final AppViewHolder appHolder = (AppViewHolder) holder;
            // A failure on one row is logged and binding stops at that point. A recycled holder
            // may then keep the values from the item it showed before.
            try {
                Glide.with(context).load(apps.get(position).getIcon()).into(appHolder.icon);
                appHolder.name.setText(apps.get(position).getName());
                Log.i("LLLLL_APS", apps.get(position).getName() + " ** " + apps.get(position).getAnimated());
                Log.e("appData_ :", apps.size() + "");
                // Highlighted apps shake
                if (apps.get(position).getAnimated() == 1) {
                    appHolder.itemView.startAnimation(shakeAnimation);
                }
                // The position is captured at bind time and handed, together with this adapter, to
                // the row's click listener.
                appHolder.itemView.setOnClickListener(new AppClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LLL_test :","Exception : "+e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // An empty list gives an empty grid. The list must be non-null, since size() is called
            // on it directly.
            return apps.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView name;

            public AppViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.img_app_icon);
                name = view.findViewById(R.id.txt_app_name);
            }
        }
    }
}
