/*
 * Fills a list view with one row per Folder, showing its name, how many image paths it holds and
 * its first image, loaded through Glide. Rows reuse their inflated views through a
 * FolderViewHolder stored as the view's tag. Since each position has its own view type, a recycled
 * view only comes back to the position that created it.
 */
package minovan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import minovan.model.Folder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<Folder> {

    /**
     * Shared by all rows; after getView it holds the holder of the row just bound.
     */
    public FolderViewHolder viewHolder;

    public ArrayList<Folder> folders;
    public Context context;

    public FolderAdapter(Context context, ArrayList<Folder> folders) {

        super(context, R.layout.list_photo_folder, folders);
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getCount() {
        Log.e("ADAPTER LIST SIZE", "" + folders.size());
        return folders.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    // every row gets its own view type
    @Override
    public int getViewTypeCount() {
        // The framework needs at least one view type, so an empty list still reports 1; with 4
        // folders the types run from 0 to 3.
        return folders.size() > 0 ? folders.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new FolderViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_photo_folder, parent, false);
            viewHolder.folderNameView = convertView.findViewById(R.id.tv_folder);
            viewHolder.folderCountView = convertView.findViewById(R.id.tv_folder2);
            viewHolder.folderImageView = convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (FolderViewHolder) convertView.getTag();
        }

        viewHolder.folderNameView.setText(folders.get(position).name);
        viewHolder.folderCountView.setText("" + folders.get(position).imagePaths.size());
        // This reads the first path, so every folder must contain at least one image path.
        Glide.with(context).load(folders.get(position).imagePaths.get(0)).into(viewHolder.folderImageView);
        return convertView;
    }

    public static class FolderViewHolder {
        public TextView folderNameView;
        public TextView folderCountView;
        public ImageView folderImageView;
    }
}
