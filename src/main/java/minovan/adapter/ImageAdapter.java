/*
 * Lists the image paths of one Folder, chosen by folderPosition within the folders list, with one
 * image per row loaded through Glide. The count, the view types and each row's image all read
 * folders.get(folderPosition), so that index must stay valid for as long as the adapter is used.
 * As in FolderAdapter, each position has its own view type, and rows keep an ImageViewHolder as
 * the view's tag.
 */
package minovan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import minovan.model.Folder;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<Folder> {

    public ArrayList<Folder> folders;
    public Context context;
    public ImageViewHolder viewHolder;
    public int folderPosition;

    public ImageAdapter(Context context, ArrayList<Folder> folders, int position) {

        super(context, R.layout.list_image, folders);
        this.folders = folders;
        this.context = context;
        this.folderPosition = position;

    }

    @Override
    public int getCount() {

        // A folder with 7 image paths gives 7 rows, however many folders the list holds.
        return folders.get(folderPosition).imagePaths.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }


    // every image gets its own view type
    @Override
    public int getViewTypeCount() {
        // Returns 1 for an empty folder because the framework needs at least one view type.
        return folders.get(folderPosition).imagePaths.size() > 0 ? folders.get(folderPosition).imagePaths.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ImageViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_image, parent, false);
            viewHolder.imageView = convertView.findViewById(R.id.iv_image);
            viewHolder.selectedImageView = convertView.findViewById(R.id.selected_img);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // Glide caches images on disk in both source and transformed form but keeps them out of
        // the memory cache, so reloads come from disk.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
        Log.e("position1==>", String.valueOf(folderPosition));
        Log.e("position1==>", String.valueOf(position));
        Glide.with(context).load(folders.get(folderPosition).imagePaths.get(position)).apply(requestOptions).into(viewHolder.imageView);
        Log.e("path", String.valueOf(folders.get(folderPosition).imagePaths.get(position)));

        return convertView;
    }

    public static class ImageViewHolder {

        public ImageView imageView;
        public ImageView selectedImageView;
    }
}
