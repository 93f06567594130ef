package app.sticker.holder;

import c.b.k.h_2;

/**
 * Base for activities that share the up-as-back behaviour below.
 */
public abstract class BaseActivity extends h_2 {
    // navigating up behaves like the back button
    @Override
    public boolean v() {
        this.onBackPressed();
        return true;
    }
}
