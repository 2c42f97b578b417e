// Stand-in (test scope) for the LED light, a device that can't be had here: see README.md, stubs/.
package standin.light;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stand-in radio for an RFCOMM socket to a light: connect() fails with an IOException unless the
 * address is a reachable classic light; every write on the output stream reaches the light as one
 * frame, until the socket is closed or the light dropped it (then writes throw IOException).
 */
@Implements(BluetoothSocket.class)
public class ShadowLightSocket extends ShadowBluetoothSocket {

    Light light;
    volatile boolean broken;

    @Implementation
    @Override
    protected void connect() throws IOException {
        Lights.CONNECT_THREADS.add(Thread.currentThread());
        Lights.PENDING_SOCKETS.decrementAndGet();
        if (light == null || !light.isClassic() || !light.reachable) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        super.connect();
        light.sockets.add(this);
    }

    boolean isOpen() {
        return isConnected() && !broken;
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (!isOpen()) {
                    throw new IOException("Broken pipe");
                }
                light.frames.add(Arrays.copyOfRange(b, off, off + len));
            }
        };
    }
}
