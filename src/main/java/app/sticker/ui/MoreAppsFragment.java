/*
 * Builds the more-apps screen: a horizontal strip of promoted apps that scrolls itself, plus rate,
 * share, feedback and contact buttons that each launch an intent. onCreateView inflates the layout
 * and calls setupViews, which creates the layout manager, posts an AutoScrollRunnable on a Handler
 * and fills AppsAdapter with the list from MyAppClass.adSource. The runnable reads and changes
 * this fragment's recyclerView, scrollPosition, appsList and appsAdapter directly, so those fields
 * must be set before it first runs. Each tick advances scrollPosition by one and, near the end of
 * the list, doubles appsList, which the adapter holds by reference.
 */
package app.sticker.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.model.AdItem;
import app.ui.touch.ItemClickListener;
import app.ui.touch.RecyclerItemTouchListener;

import com.bumptech.glide.Glide;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class MoreAppsFragment extends Fragment {
    public View rootView;

    public RelativeLayout rl_share;
    public RelativeLayout rl_rate;
    public RelativeLayout rl_feedback;
    public RelativeLayout rl_contact;
    /**
     * Index of the next item the auto-scroller moves to; AutoScrollRunnable increments it on every
     * tick.
     */
    public int scrollPosition = 0;
    /**
     * Replaced in setupViews by the ad source's list; the adapter keeps this same list object, so
     * when AutoScrollRunnable appends the list to itself the adapter sees the new items after
     * notifyDataSetChanged.
     */
    public ArrayList<AdItem> appsList = new ArrayList<>();

    public AppsAdapter appsAdapter;
    public RecyclerView recyclerView;

    public MoreAppsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_more, container, false);

        // Any exception from setupViews is dropped here, so the inflated view is still returned
        // even if wiring failed partway.
        try {
            setupViews();
        } catch (Exception e) {}

        return rootView;
    }

    public final void setupViews() {
        recyclerView = rootView.findViewById(R.id.recycler_promotion_apps);
        recyclerView.scrollToPosition(0);

        rl_rate = rootView.findViewById(R.id.rl_rate);
        rl_share = rootView.findViewById(R.id.rl_share);
        rl_feedback = rootView.findViewById(R.id.rl_feedback);
        rl_contact = rootView.findViewById(R.id.rl_contact);

        try {
            LinearLayoutManager linearLayoutManager = new SmoothScrollLinearLayoutManager(this, getContext());
            // Reset so a recreated view starts auto-scrolling from the first item again.
            scrollPosition = 0;
            // The Handler uses the calling thread's looper, so even with a zero delay the runnable
            // only runs after setupViews returns, by which time the adapter below has been
            // attached.
            final Handler handler = new Handler();
            final Runnable runnable = new AutoScrollRunnable(this, handler);
            handler.postDelayed(runnable, 0);

            // Overrides the vertical orientation that SmoothScrollLinearLayoutManager's
            // constructor sets.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            // A large cache keeps bound item views alive, so the shake animation and loaded icons
            // are not rebound each time the strip scrolls back.
            recyclerView.setItemViewCacheSize(1000);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            appsList = MyAppClass.adSource.getMoreApps(getContext());

            appsAdapter = new AppsAdapter(getContext(), appsList, MyAppClass.adSource);
            recyclerView.setAdapter(appsAdapter);


            // Taps and long presses on items are routed through RecyclerItemTouchListener to an
            // ItemClickHandler that holds this fragment.
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new ItemClickHandler(this)));


        } catch (Exception e) {
            e.printStackTrace();
        }

        rl_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store page of whatever package this app is installed as, so the
                    // link follows the running package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Share text is the app name in a recommendation sentence followed by a fixed
                    // store link; any failure is dropped silently.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareText = "\nLet me recommend you this application - " + getResources().getString(R.string.app_name) + "\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.elveria.vadivelu.telugusticker.stickers.wastickerapp" + "\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        // Feedback and contact build the same mail intent, with the same address and the subject
        // "Feedback", and an empty body.
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@apps.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(intent);
            }
        });
        rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@apps.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");


                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(intent);
            }
        });

    }

    /**
     * Binds each AdItem to an icon and a name; items flagged as animated shake when bound.
     */
    public class AppsAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<AdItem> apps;
        public AdSource adSource;
        public Animation shakeAnimation;

        public AppsAdapter(Context context, ArrayList<AdItem> appsList, AdSource adSource) {
            this.context = context;
            this.apps = appsList;
            this.adSource = adSource;
            // Loaded once and shared by every item view that starts it.
            shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView appIcon;
            public TextView appName;

            public AppViewHolder(View view) {
                super(view);
                appName = view.findViewById(R.id.txt_app_name);
                appIcon = view.findViewById(R.id.img_app_icon);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.app_promotion_container, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            try {
                // Glide loads the icon asynchronously into the ImageView; the name is set at once.
                Glide.with(context).load(apps.get(position).getIcon()).into(appViewHolder.appIcon);
                appViewHolder.appName.setText(apps.get(position).getName());

                Log.i("LLLLL_APS", apps.get(position).getName() + " ** " + apps.get(position).getAnimated());

                // Only items whose getAnimated() returns 1 get the shake; any other value leaves
                // the view unanimated here.
                if (apps.get(position).getAnimated() == 1) {
                    holder.itemView.startAnimation(shakeAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Grows when AutoScrollRunnable doubles the shared list, so the count doubles each
            // time the strip nears its end.
            return apps.size();
        }
    }
}
