/*
 * Robolectric tests for choosing a background and for how the screens draw the saved choice. The
 * choice lives in the shared preferences under bg_type (bg_default, bg_color or bg_gallery), with
 * color_selected or image_uri beside it. setUp empties those preferences and copies a bundled PNG
 * to a temp file, so a real image URI exists. The first test drives ChangeBackground through its
 * buttons, colour dialog and pick result. The other two tests write the preferences directly and
 * build each screen fresh, since every screen is expected to read the choice when it is created.
 */
package com.zenderia.screenlocklauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenderia.screenlocklauncher.preferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Job 10: change the background, and what each screen shows on its next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeBackgroundTest {

    SharedPreferences preferences;
    /**
     * File URI of the temp PNG. aChoiceThatCannotBeShownFallsBackToTheDefault deletes that file so
     * the saved choice can no longer be loaded.
     */
    Uri image;

    @Before
    public void setUp() throws Exception {
        Launcher.clearPreferences();
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("picked", ".png");
        // Copying gives the test a file it may delete without touching the source tree.
        // REPLACE_EXISTING is needed because createTempFile has already made an empty file at that
        // path.
        Files.copy(new File("src/main/res/drawable/gmail.png").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        image = Uri.fromFile(file);
    }

    @Test
    public void chooseAColourAnImageOrTheDefault() {
        Settings settings = Launcher.settings();
        Launcher.click(settings, "Change Background");
        ChangeBackground activity = Launcher.follow(settings, ChangeBackground.class);
        ImageView preview = (ImageView) activity.findViewById(R.id.imageViewPreview);
        // Nothing is saved yet, so the preview is expected to start from the default drawable.
        assertEquals(R.drawable.transparents_icon, shadowOf(preview.getDrawable()).getCreatedFromResId());

        Launcher.click(activity, "Color");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridViewDialogColorPicker);
        // Thirteen swatches are expected. Clicking position 3 is expected to save "#2196F3", so
        // the order of the colour list matters to this test.
        assertEquals(13, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertFalse(dialog.isShowing());
        assertEquals("bg_color", preferences.getString("bg_type", ""));
        assertEquals("#2196F3", preferences.getString("color_selected", ""));
        // 0xFF2196F3 is the saved "#2196F3" with full alpha added, which is the int a
        // ColorDrawable reports.
        assertEquals(0xFF2196F3, ((ColorDrawable) preview.getBackground()).getColor());

        Launcher.click(activity, "Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled pick must leave the earlier colour choice in place. Only the RESULT_OK with
        // a data URI switches bg_type to bg_gallery.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("bg_color", preferences.getString("bg_type", ""));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("bg_gallery", preferences.getString("bg_type", ""));
        assertEquals(image.toString(), preferences.getString("image_uri", ""));
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);

        // Default resets bg_type and the preview, and Save is expected to close the activity.
        Launcher.click(activity, "Default");
        assertEquals("bg_default", preferences.getString("bg_type", ""));
        assertEquals(R.drawable.transparents_icon, shadowOf(preview.getDrawable()).getCreatedFromResId());
        Launcher.click(activity, "Save");
        assertTrue(activity.isFinishing());
    }

    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class,
            AppScreen.class, Settings.class, PasswordLockerSettings.class, PasswordProtected.class);

    private static Drawable background(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // MainActivity shows its pages in the pager, so its background is read from R.id.pager.
        // Every other screen in SCREENS reads it from R.id.root.
        return activity.findViewById(screen == MainActivity.class ? R.id.pager : R.id.root).getBackground();
    }

    @Test
    public void eachScreenShowsTheSavedColourOrImage() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Each choice is committed before background() builds a new activity, because the
            // screen is expected to read the preferences on create.
            preferences.edit().putString("bg_type", "bg_color").putString("color_selected", "#795548").commit();
            assertEquals(screen.getSimpleName(), 0xFF795548, ((ColorDrawable) background(screen)).getColor());
            preferences.edit().putString("bg_type", "bg_gallery").putString("image_uri", image.toString()).commit();
            assertTrue(screen.getSimpleName(), background(screen) instanceof BitmapDrawable);
        }
    }

    @Test
    public void aChoiceThatCannotBeShownFallsBackToTheDefault() {
        // Deleting the temp file leaves a bg_gallery URI that cannot be decoded.
        new File(image.getPath()).delete();
        for (Class<? extends Activity> screen : SCREENS) {
            preferences.edit().putString("bg_type", "bg_gallery").putString("image_uri", image.toString()).commit();
            assertEquals(screen.getSimpleName(), R.drawable.transparents_icon,
                    shadowOf(background(screen)).getCreatedFromResId());
            // The fallback is expected to rewrite bg_type to bg_default, which is why each pass
            // commits bg_gallery again.
            assertEquals("bg_default", preferences.getString("bg_type", ""));
            // An empty color_selected is the other saved choice that cannot be shown, and it must
            // also give the default drawable.
            preferences.edit().putString("bg_type", "bg_color").putString("color_selected", "").commit();
            assertEquals(screen.getSimpleName(), R.drawable.transparents_icon,
                    shadowOf(background(screen)).getCreatedFromResId());
        }
        // ChangeBackground's preview must fall back as well, for either type, when image_uri is
        // empty.
        for (String type : new String[] {"bg_color", "bg_gallery"}) {
            preferences.edit().putString("bg_type", type).putString("image_uri", "").commit();
            ImageView preview = (ImageView) Robolectric.buildActivity(ChangeBackground.class).setup().get()
                    .findViewById(R.id.imageViewPreview);
            assertEquals(type, R.drawable.transparents_icon, shadowOf(preview.getDrawable()).getCreatedFromResId());
        }
    }
}
