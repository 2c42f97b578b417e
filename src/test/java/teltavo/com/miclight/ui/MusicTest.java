/*
 * Drives the music tab of MainActivity end to end, using a Light registered through Lights and an
 * in-memory audio table served as the media provider. setUp runs before every test: it registers
 * the provider, gives ShadowMediaPlayer media info for the two playable paths, records each newly
 * created MediaPlayer, and connects the light. musicTab walks through permission, scan, playback,
 * controls and teardown. Along the way, capture feeds fixed FFT levels into the fragment's
 * Visualizer and reads back the frame the light received. brightnessBandsSetFlash calls writeMusic
 * directly and checks every brightness band edge against its flash byte.
 */
package teltavo.com.miclight.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.light.Light;
import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.util.ConstantUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MusicTest extends AppTest {

    /**
     * These are the only two paths given media info in setUp, so they are the only ones the player
     * can prepare.
     */
    private static final String A = "/m/a.mp3", Z = "/m/z.mp3";
    /**
     * Connected in setUp; every frame the app writes is read back from this light's list of
     * frames.
     */
    private Light light;
    /**
     * Holds the most recently created MediaPlayer, set by the create listener in setUp, so checks
     * always look at the latest instance the app made.
     */
    private MediaPlayer player;

    /** Stand-in for the phone's media store: an audio table queried with the caller's selection and order. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database, since SQLiteDatabase.create(null) keeps nothing on disk; it is
         * rebuilt whenever the provider is created.
         */
        private SQLiteDatabase db;
        /**
         * Holds the cursor returned by the latest query, so the test can check that the app closed
         * it after reading.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table a(_id integer primary key, title, _data, album_id, artist, artist_id, duration, _size, artist_key)");
            // Zed is inserted before Ace, so Ace coming first in the list comes from the caller's
            // order, not from row order. Each of the other four rows differs from Ace in one
            // field: a smaller _size, a shorter duration, or a .wav or .amr path. The test expects
            // exactly two songs to be listed.
            Object[][] rows = {{"Zed", Z, "z", 90000, 2000000}, {"Ace", A, "a", 90000, 2000000},
                    {"Small", "/m/s.mp3", "a", 90000, 900000}, {"Short", "/m/t.mp3", "a", 50000, 2000000},
                    {"Wave", "/m/w.wav", "a", 90000, 2000000}, {"Amr", "/m/v.amr", "a", 90000, 2000000}};
            for (Object[] row : rows) {
                // Values bind by position to title, _data, artist_key, duration and _size; every
                // other column stays null.
                db.execSQL("insert into a(title, _data, artist_key, duration, _size) values (?, ?, ?, ?, ?)", row);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order pass straight through, so the app's own
            // filter and sort decide what gets listed.
            return last = db.query("a", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // "media" is the authority MediaStore URIs use, so the app's audio query reaches this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        for (String path : new String[]{A, Z}) {
            // MediaInfo gives a 200000 ms duration and zero preparation delay, so prepare
            // completes without waiting.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // Each new MediaPlayer replaces the stored one.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        light = Lights.addBle("LED", "11:22:33:44:55:66");
        connect(new DeviceInfo("11:22:33:44:55:66", "LED"));
    }

    /**
     * Permission hint then scan, tap plays, FFT and colour to the light, controls, leaving
     * the tab and resuming there, the player released with the screen.
     */
    @Test
    public void musicTab() throws Exception {
        // Denying the first requested permission makes the activity show the storage hint and
        // request permission on setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(MainActivity.permissions[0]);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertEquals(main.getString(R.string.permission_storage_hint), ShadowToast.getTextOfLatestToast());
        // 321 is the request code, and the same value is later passed to
        // onRequestPermissionsResult.
        assertEquals(321, shadowOf(main).getLastRequestedPermission().requestCode);
        main.findViewById(R.id.tab_music).performClick();
        // These taps happen before permission is granted and before any song is scanned, so they
        // must not throw on an empty list.
        for (int id : new int[]{R.id.img_mode, R.id.img_next, R.id.img_mode}) {
            main.findViewById(id).performClick();
        }
        // An int array of five zeros reports every permission as granted, because
        // PERMISSION_GRANTED is 0.
        main.onRequestPermissionsResult(321, MainActivity.permissions, new int[5]);
        RecyclerView rv = main.findViewById(R.id.rv_music);
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time, until
        // row 0 has a view holder.
        for (int i = 0; i < 200 && rv.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(Media.last.isClosed());
        assertEquals("Ace", ((TextView) row(rv, 0).findViewById(R.id.tv_music_title)).getText().toString());

        row(rv, 0).performClick();
        assertPlaying(A);
        // Index 2 of the fragment manager's list is taken as the music fragment.
        MusicFragment music = (MusicFragment) main.getSupportFragmentManager().getFragments().get(2);
        // Level 8 in every FFT byte gives brightness 255 and flash 48, the top band. Level 0 gives
        // sendColor 0, brightness 0 and flash 5. After picking color4, level 5 gives brightness
        // 65, which falls in the 40 to 79 band and so gets flash 7, now in green.
        assertFrame(capture(music, 8), 1, 255, 48, 0xFF0000);
        assertFrame(capture(music, 0), 0, 0, 5, 0xFF0000);
        main.findViewById(R.id.color4).performClick();
        assertFrame(capture(music, 5), 1, 65, 7, 0x00FF00);

        // Play toggles: the first tap pauses, the second resumes the same song.
        main.findViewById(R.id.img_play).performClick();
        assertFalse(player.isPlaying());
        main.findViewById(R.id.img_play).performClick();
        assertPlaying(A);
        main.findViewById(R.id.img_next).performClick();
        assertPlaying(Z);
        main.findViewById(R.id.img_previous).performClick();
        assertPlaying(A);
        ImageView mode = main.findViewById(R.id.img_mode);
        // One more tap on mode, after the two earlier ones, must show the random icon.
        mode.performClick();
        assertEquals(R.mipmap.ic_music_random, shadowOf(mode.getDrawable()).getCreatedFromResId());

        // Writes blue as the current colour and sets DEVICE_ON_OFF to false before leaving the
        // tab, so the frames sent on leaving can be compared with that state.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder().setColor(0xFF0000FF).build());
        ConstantUtil.DEVICE_ON_OFF = false;
        int before = light.getFrames().size();
        main.findViewById(R.id.tab_home).performClick();
        assertFalse(player.isPlaying());
        List<byte[]> frames = light.getFrames();
        // Leaving the tab stops playback and sends exactly five frames. The last one has 0 at
        // index 1 and 0xFF at index 11, the blue byte of the colour written above.
        assertEquals(before + 5, frames.size());
        assertEquals(0, frames.get(before + 4)[1]);
        assertEquals(0xFF, frames.get(before + 4)[11] & 0xFF);

        // Coming back, play resumes, and level 8 now carries the green picked earlier, showing the
        // colour choice survived the tab change.
        main.findViewById(R.id.tab_music).performClick();
        main.findViewById(R.id.img_play).performClick();
        assertTrue(player.isPlaying());
        assertFrame(capture(music, 8), 1, 255, 48, 0x00FF00);
        // Destroying the screen must release the player, moving its shadow to State.END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** writeMusic's brightness bands give the flash, checked at each band edge. */
    @Test
    public void brightnessBandsSetFlash() {
        // Each pair is a brightness level and its expected flash, on both sides of every band
        // edge. Below 40 gives 5, 40 to 79 gives 7, 80 to 149 gives 30, 150 to 199 gives 35, 200
        // to 229 gives 40, and 230 and up gives 48.
        int[][] cases = {{39, 5}, {40, 7}, {79, 7}, {80, 30}, {149, 30}, {150, 35}, {199, 35}, {200, 40},
                {229, 40}, {230, 48}, {255, 48}};
        for (int[] c : cases) {
            // Uses a fresh, unattached fragment each time. The level is passed as a fraction; for
            // example, 40 is passed as 40.5/255, and the frame must then carry brightness 40 and
            // flash 7.
            new MusicFragment().writeMusic(0, (c[0] + 0.5) / 255, false);
            byte[] frame = last();
            // Masks with 0xFF because Java bytes are signed: brightness 200 arrives as -56.
            assertEquals(c[0], frame[4] & 0xFF);
            assertEquals(c[1], frame[5]);
        }
    }

    private static android.view.View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void assertPlaying(String path) {
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
    }

    /** One FFT capture with every byte at the level, after the 80 ms gap; returns the last frame. */
    private byte[] capture(MusicFragment music, int level) throws Exception {
        // The 90 ms sleep covers the 80 ms gap, so each of several captures in a row, as in
        // musicTab, is taken as a new one.
        Thread.sleep(90);
        // mVisualizer is private, so reflection reads the fragment's Visualizer to reach its
        // shadow.
        Field field = MusicFragment.class.getDeclaredField("mVisualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = shadowOf((Visualizer) field.get(music));
        // Fills every FFT byte with level and returns 0, the Visualizer success code.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) level);
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        return last();
    }

    private byte[] last() {
        // Throws if no frame has been written yet.
        List<byte[]> frames = light.getFrames();
        return frames.get(frames.size() - 1);
    }

    /**
     * Checks one frame: index 3 is sendColor, 4 is brightness, 5 is flash, and 9 to 11 are red,
     * green and blue.
     */
    private static void assertFrame(byte[] frame, int sendColor, int brightness, int flash, int rgb) {
        assertEquals(sendColor, frame[3]);
        assertEquals(brightness, frame[4] & 0xFF);
        assertEquals(flash, frame[5]);
        // Bytes 9 to 11 join big-endian into 0xRRGGBB; for example, 0, 0xFF, 0 gives 0x00FF00.
        // Each byte is masked first, because otherwise 0xFF would sign-extend to -1 and spoil the
        // OR.
        assertEquals(rgb, (frame[9] & 0xFF) << 16 | (frame[10] & 0xFF) << 8 | frame[11] & 0xFF);
    }
}
