// Stand-in (test scope) for the phone's audio capture hardware behind Visualizer: see README.md, stubs/.
package standin.audio;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for the phone's audio capture hardware behind Visualizer. Robolectric's ShadowVisualizer
 * leaves the static native queries unanswered (null and 0), so these give the sizes and rate that a
 * device reports; captures themselves still come from ShadowVisualizer.triggerDataCapture.
 */
@Implements(Visualizer.class)
public class ShadowCaptureVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
