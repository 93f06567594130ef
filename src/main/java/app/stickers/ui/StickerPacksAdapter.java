/*
 * Binds a list of sticker packs to RecyclerView rows. Each row shows the pack name, its sticker
 * count, a center-cropped tray image loaded with Glide, and a horizontal list of the pack's
 * stickers. Tapping a row opens the pack details screen for that pack's identifier, or shows a
 * no-internet dialog when no network is available. getItemCount and binding both index into the
 * list given to the constructor.
 */
package app.stickers.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.Whatsapp_Code.StickerPackDetailsActivity;

import app.ui.dialog.NetworkDialogs;

import app.sticker.holder.StickerPack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import minovan.adapter.StickerPackImageAdapter;

import java.util.List;

public class StickerPacksAdapter extends RecyclerView.Adapter {

    public List<StickerPack> packs;
    public StickerPackImageAdapter stickersAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PackViewHolder packViewHolder = (PackViewHolder) viewHolder;
        Context context = packViewHolder.titleText.getContext();
        StickerPack pack = packs.get(i);

        // The count is the size of the pack's stickers list.
        String stickCount = String.valueOf(packs.get(i).stickers.size());
        packViewHolder.countText.setText(stickCount + " Stickers");
        packViewHolder.titleText.setText(pack.name);

        Glide.with(context).asDrawable().load(pack.trayImagePath).apply(RequestOptions.centerCropTransform()).into(packViewHolder.trayImage);

        // Each bind creates a new inner adapter and stores it in the field, so the field refers
        // only to the adapter of the most recently bound row.
        stickersAdapter = new StickerPackImageAdapter(pack.stickers, context);
        // Horizontal and not reversed, so stickers scroll sideways within the row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false);
        packViewHolder.stickersList.setLayoutManager(layoutManager);
        packViewHolder.stickersList.setItemAnimator(new DefaultItemAnimator());
        packViewHolder.stickersList.setAdapter(stickersAdapter);
        stickersAdapter.notifyDataSetChanged();

        // The listener captures this bind's pack, and a recycled holder gets a new listener on
        // each bind, so a tap opens the pack the row currently shows.
        packViewHolder.rootView.setOnClickListener(
                view -> {
                    if (!NetworkDialogs.isNetworkAvailable(context)) {
                        NetworkDialogs.showNoInternetDialog(context);
                    } else {
                        Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                        intent.putExtra("show_up_button", true);
                        // Only the identifier is passed, under the key sticker_pack, together with
                        // show_up_button set to true.
                        intent.putExtra("sticker_pack", pack.identifier);
                        view.getContext().startActivity(intent);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_packs_list_item, viewGroup, false);
        return new PackViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    public interface StickerPacksCallback {
    }

    /**
     * The list is kept by reference, so changes made to it show in the rows after a notify call.
     */
    public StickerPacksAdapter(List<StickerPack> packs, StickerPacksCallback callback) {
        this.packs = packs;
    }
}
