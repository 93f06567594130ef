/*
 * Binds the six view fields of a FreeCropActivity to the views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import butterknife.internal.Utils;

public class FreeCropActivity_ViewBinding implements Unbinder {
  public FreeCropActivity target;

  public FreeCropActivity_ViewBinding(FreeCropActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to be present under source with the given view type; the quoted
    // text names the field when it is not.
    target.relative_crop = Utils.findRequiredViewAsType(source,
        R.id.relative_crop, "field 'relative_crop'", RelativeLayout.class);
    target.relative_free_crop = Utils.findRequiredViewAsType(source,
        R.id.relative_free_crop, "field 'relative_free_crop'", RelativeLayout.class);
    target.ic_back = Utils.findRequiredViewAsType(source,
        R.id.ic_back, "field 'ic_back'", ImageView.class);
    target.ic_next = Utils.findRequiredViewAsType(source,
        R.id.ic_next, "field 'ic_next'", ImageView.class);
    target.ic_reset = Utils.findRequiredViewAsType(source,
        R.id.ic_reset, "field 'ic_reset'", ImageView.class);
    target.ic_rotate = Utils.findRequiredViewAsType(source,
        R.id.ic_rotate, "field 'ic_rotate'", ImageView.class);
  }

  @Override
  public void unbind() {
    FreeCropActivity target = this.target;
    // Because target is nulled next, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the bound views.
    target.relative_crop = null;
    target.relative_free_crop = null;
    target.ic_back = null;
    target.ic_next = null;
    target.ic_reset = null;
    target.ic_rotate = null;
  }
}
