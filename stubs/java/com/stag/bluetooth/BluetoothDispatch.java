/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls. Where the real library opens an Android Bluetooth link
 * to the key, this one writes to the key's stand-in, SmartKeyStandIn.
 */
package com.stag.bluetooth;

import com.renmevex.segs.sterm.standin.SmartKeyStandIn;
import com.stag.bluetooth.protocol.ParseResult;
import com.stag.bluetooth.protocol.Protocol;
import com.stag.bluetooth.protocol.ResultType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The app's one link to the key. Packets go out through the protocol's packetToBytes; the bytes
 * that come back go through its parse a chunk at a time. An event runs its callback, a reply goes
 * to the request that waits for it, and a request left without a reply for its timeout is answered
 * as timed out. All of it runs on the dispatcher's own thread, in order.
 */
public class BluetoothDispatch {
    public interface Callback {
        void callback();
    }

    public interface OnRespond<P> {
        void onRespond(boolean isTimeout, P packet);
    }

    private static BluetoothDispatch instance;

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread t = new Thread(runnable, "BluetoothDispatch");
        t.setDaemon(true);
        return t;
    });
    private final List<Request> waiting = new ArrayList<>();
    private volatile SmartKeyStandIn device;
    private volatile Protocol<Object, ?> protocol;

    public static synchronized BluetoothDispatch getInstance() {
        if (instance == null) {
            instance = new BluetoothDispatch();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void connect(SmartKeyStandIn device, Protocol<?, ?> protocol) {
        this.protocol = (Protocol<Object, ?>) protocol;
        this.device = device;
        device.attach(this);
    }

    /**
     * Sends the packet; the first reply that isRespond accepts goes to onRespond, or a timeout
     * after timeoutSeconds.
     */
    @SuppressWarnings("unchecked")
    public <P> void send(P packet, int timeoutSeconds, Predicate<P> isRespond, OnRespond<P> onRespond) {
        thread.execute(() -> {
            Request request = new Request((Predicate<Object>) isRespond, (OnRespond<Object>) onRespond);
            waiting.add(request);
            request.timeout = thread.schedule(() -> {
                if (waiting.remove(request)) {
                    request.onRespond.onRespond(true, null);
                }
            }, timeoutSeconds, TimeUnit.SECONDS);
            device.write(protocol.packetToBytes(packet));
        });
    }

    /**
     * A chunk of bytes that came back from the key.
     */
    public void receive(byte[] chunk) {
        thread.execute(() -> {
            ParseResult result = protocol.parse(chunk);
            if (result.getType() == ResultType.ACTIVE && result.getCallback() != null) {
                result.getCallback().callback();
            } else if (result.getType() == ResultType.RESPOND) {
                for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
                    Request request = it.next();
                    if (request.isRespond.test(result.getPacket())) {
                        it.remove();
                        request.timeout.cancel(false);
                        request.onRespond.onRespond(false, result.getPacket());
                        break;
                    }
                }
            }
        });
    }

    private static class Request {
        final Predicate<Object> isRespond;
        final OnRespond<Object> onRespond;
        Future<?> timeout;

        Request(Predicate<Object> isRespond, OnRespond<Object> onRespond) {
            this.isRespond = isRespond;
            this.onRespond = onRespond;
        }
    }
}
