package app.sticker.holder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for activities that share the up-as-back behaviour below.
 */
public abstract class BaseActivity extends AppCompatActivity {
    // navigating up behaves like the back button
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
