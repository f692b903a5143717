package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities' common base: an AppCompat activity, so that each has the support action
 * bar and AppCompat's themed views.
 */
public class BaseActivity extends AppCompatActivity {
}
