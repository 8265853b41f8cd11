/*
 * Drives the album screen against a fake media store. It checks that the device's photos fill the
 * grid, that a tap updates the selected count and the strip of chosen photos, and that OK hands
 * the chosen photo back. Gallery is registered as the media provider and returns whatever paths
 * the test put in its static paths field, so each test sets paths before the album queries. Each
 * test starts the album the way a posting screen would and builds it from the started intent. It
 * then polls the main looper until the grid has child views, because the photos arrive after
 * setup.
 */
package app.photo.grid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.sub.img.album.AlbumActivity;
import com.guanquan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** The album: the device's photos in the grid; one tapped is counted and comes back on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PhotoGridControllerTest {

    /** The device's picture store, holding two photos. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every Gallery instance and read on each query, so it must be set before the
         * album loads. The value set last is the one returned.
         */
        static String[] paths;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query the same way, whatever the uri, projection, selection and sort
         * order: one row per path, with only the DATA column, in the order of paths.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) {
                rows.addRow(new Object[]{path});
            }
            return rows;
        }
        /**
         * This fake supports no type lookups or writes: these methods return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void showsTheDevicePhotosAndReturnsTheOneTapped() throws Exception {
        // The paths name real files, each with one byte written. The order of paths, not the file
        // times, puts newest first.
        File newest = File.createTempFile("newest", ".jpg");
        File older = File.createTempFile("older", ".jpg");
        Files.write(newest.toPath(), new byte[]{1});
        Files.write(older.toPath(), new byte[]{1});
        Gallery.paths = new String[]{newest.getPath(), older.getPath()};
        // Registers the fake under the "media" authority used by MediaStore content URIs, so the
        // album's queries reach Gallery.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the album from the plain activity. The started intent is then taken from that
        // activity's shadow and used to build the album, as the platform would deliver it.
        AlbumActivity.startGallery(post, 9, null, false, false, 7);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();

        GridView grid = (GridView) album.findViewById(R.id.photo_grid);
        // Polls up to 200 times, 10 ms apart (about two seconds). Sleeping lets background loading
        // finish, and idling applies whatever it posted. The loop stops as soon as the grid has a
        // child view.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both paths from the store become grid items.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.photo_grid_item).performClick();
        assertEquals("1/2", ((TextView) album.findViewById(R.id.count_seleted)).getText().toString());

        album.findViewById(R.id.btn_ok).performClick();
        // The result intent carries only a long key under "image". The chosen list is fetched from
        // ZhiyueBundle with that key, and the key defaults to 0 if the extra is missing.
        List<?> chosen = (List<?>) ZhiyueBundle.getInstance().peek(
                shadowOf(album).getResultIntent().getLongExtra("image", 0));
        // The first chosen entry must be the photo tapped at grid position 0, which is the first
        // path the store returned.
        assertEquals(newest.getPath(), ((ImageDraftImpl) chosen.get(0)).getPath());
    }

    @Test
    public void theStripBelowShowsThePhotosTappedAndDropsOneTappedAgain() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1});
        Gallery.paths = new String[]{photo.getPath()};
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumActivity.startGallery(post, 9, null, false, false, 7);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.photo_grid);
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This strip holds one view per chosen photo.
        ViewGroup strip = (ViewGroup) album.findViewById(R.id.post_img_holder);

        // The first tap adds one view to the strip. Tapping the same photo again removes it, so
        // the count goes from 1 to 0.
        grid.getChildAt(0).findViewById(R.id.photo_grid_item).performClick();
        assertEquals(1, strip.getChildCount());
        grid.getChildAt(0).findViewById(R.id.photo_grid_item).performClick();
        assertEquals(0, strip.getChildCount());
    }
}
