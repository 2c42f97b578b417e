/*
 * Stand-in for BackgroundLibrary (com.noober.background, not served by any registry this build
 * can reach). The library installs a LayoutInflater factory that turns its custom bl_* layout
 * attributes into background drawables. No layout in this app uses those attributes, so there is
 * nothing to turn and inject deliberately does nothing: views inflate through the normal inflater.
 */
package com.noober.background;

import android.content.Context;

public final class BackgroundLibrary {

    private BackgroundLibrary() {
    }

    /**
     * A no-op here (see the top of the file).
     */
    public static void inject(Context context) {
    }
}
