/*
 * Runs DncpControl end to end under Robolectric. setUp connects a DncpProtocol to
 * BluetoothDispatch, with a SmartKeyStandIn as the device, and the protocol's listener appends
 * each event name to events. await turns one OnDncpOperateResult callback into a Result by
 * spinning waitFor, which keeps idling the main looper so that callbacks posted there run on the
 * test thread. Listener calls are checked by their order in events. Each test starts with a fresh
 * protocol, SmartKeyStandIn and DncpControl, and tearDown destroys the protocol.
 */
package com.renmevex.segs.sterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmevex.segs.sterm.bluetooth.protocol.dncp.DncpProtocol;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.OnDncpEventListener;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.OperateResult;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.SensorStatus;
import com.renmevex.segs.sterm.callback.OnDncpOperateResult;
import com.renmevex.segs.sterm.entity.KeyInfo;
import com.renmevex.segs.sterm.entity.LockInfo;
import com.renmevex.segs.sterm.entity.RegisterLockParameter;
import com.renmevex.segs.sterm.standin.SmartKeyStandIn;
import com.stag.bluetooth.BluetoothDispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * DncpControl joined as the README's example joins it, against the key and lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DncpControlTest {
    /**
     * Passed to SmartKeyStandIn as the key id; keyInfo expects getKeyInfo to return exactly this
     * value.
     */
    private static final UUID KEY_ID = UUID.fromString("0b1c2d3e-4f50-6172-8394-a5b6c7d8e9f0");
    /**
     * Registration gives the lock both keys. resetLock accepts only ORGANIZATION_KEY and
     * lockOrUnlock accepts only OPERATE_KEY, so each key also serves as the wrong key for the
     * other call.
     */
    private static final UUID ORGANIZATION_KEY = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID OPERATE_KEY = UUID.fromString("66666666-7777-8888-9999-aaaaaaaaaaaa");

    /**
     * A CopyOnWriteArrayList lets waitFor compare the list while listener calls append to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private DncpProtocol protocol;
    private SmartKeyStandIn key;
    private DncpControl control;

    @Before
    public void setUp() {
        DncpControl.loadLibraries();
        protocol = new DncpProtocol(RuntimeEnvironment.getApplication(), new OnDncpEventListener() {
            @Override
            public void onDncpLockConnect() {
                events.add("connect");
            }

            @Override
            public void onDncpLockDisconnect() {
                events.add("disconnect");
            }

            @Override
            public void onDncpLowPower() {
                events.add("lowPower");
            }

            @Override
            public void onDncpLock() {
                events.add("lock");
            }

            @Override
            public void onDncpUnlock() {
                events.add("unlock");
            }
        });
        protocol.initialize();
        // The key id, key name and lock name, exactly as getKeyInfo and getLockInfo are expected
        // to return them.
        key = new SmartKeyStandIn(KEY_ID, "Key 1", "Lock 1");
        BluetoothDispatch.getInstance().connect(key, protocol);
        control = new DncpControl();
    }

    @After
    public void tearDown() {
        protocol.destroy();
    }

    @Test
    public void sensorStatusAndTimeoutOffTheLock() {
        // A fresh SmartKeyStandIn reports all three sensors on, so the call returns code 0 with
        // every flag true.
        Result<SensorStatus> status = await(control::getSensorStatus);
        assertEquals(0, status.code);
        assertTrue(status.data.isHandleOn());
        assertTrue(status.data.isLockTongueOn());
        assertTrue(status.data.isDoorContactOn());

        // Once the key is off the lock, the same call is expected to give code 3 and no data.
        key.takeOffLock();
        Result<SensorStatus> offLock = await(control::getSensorStatus);
        assertEquals(3, offLock.code);
        assertNull(offLock.data);
    }

    @Test
    public void lockInfo() {
        Result<LockInfo> info = await(control::getLockInfo);
        assertEquals(0, info.code);
        // An unregistered lock reports the all-ones id, ffffffff-ffff-ffff-ffff-ffffffffffff.
        assertEquals(new UUID(-1L, -1L), info.data.getId());
        assertEquals("Lock 1", info.data.getName());
    }

    @Test
    public void keyInfo() {
        Result<KeyInfo> info = await(control::getKeyInfo);
        assertEquals(0, info.code);
        assertEquals(KEY_ID, info.data.getId());
        assertEquals("Key 1", info.data.getName());
    }

    @Test
    public void registerGivesAnIdAndIsRefusedTheSecondTime() {
        // The first registration succeeds and replaces the all-ones id; a second one is refused
        // with code 21.
        assertEquals(0, register().code);
        assertNotEquals(new UUID(-1L, -1L), this.<LockInfo>await(control::getLockInfo).data.getId());
        assertEquals(21, register().code);
    }

    @Test
    public void emptyLockTogglesWithoutKey() {
        // With a null key on an empty lock, data 1 goes with the unlock event and data 2 with the
        // lock event, so two calls toggle the lock.
        Result<Integer> unlock = await(r -> control.lockOrUnlock(null, r));
        assertEquals(0, unlock.code);
        assertEquals(Integer.valueOf(1), unlock.data);
        Result<Integer> lock = await(r -> control.lockOrUnlock(null, r));
        assertEquals(0, lock.code);
        assertEquals(Integer.valueOf(2), lock.data);
        // Events are awaited apart from the results and must arrive as unlock, then lock.
        waitFor(() -> events.equals(Arrays.asList("unlock", "lock")));
    }

    @Test
    public void registeredLockNeedsItsOperateKey() {
        register();
        // After registration, a null key is refused with code 10.
        assertEquals(10, this.<Integer>await(r -> control.lockOrUnlock(null, r)).code);
        // Using the organization key as the operate key fails authentication and returns no data.
        Result<Integer> wrongKey = await(r -> control.lockOrUnlock(ORGANIZATION_KEY, r));
        assertEquals(OperateResult.AUTHENTICATE_FAIL.getValue(), wrongKey.code);
        assertNull(wrongKey.data);

        Result<Integer> unlock = await(r -> control.lockOrUnlock(OPERATE_KEY, r));
        assertEquals(0, unlock.code);
        assertEquals(Integer.valueOf(1), unlock.data);
        // Only the successful unlock raises an event; the two refused calls add none.
        waitFor(() -> events.equals(Arrays.asList("unlock")));
    }

    @Test
    public void resetNeedsTheOrganizationKeyAndEmptiesTheLock() {
        register();
        // Reset needs the organization key; the operate key fails authentication here.
        assertEquals(OperateResult.AUTHENTICATE_FAIL.getValue(), await(r -> control.resetLock(OPERATE_KEY, r)).code);
        assertEquals(0, await(r -> control.resetLock(ORGANIZATION_KEY, r)).code);
        // After the reset, a keyless call succeeds again, as on an empty lock, and raises exactly
        // one unlock event.
        assertEquals(0, this.<Integer>await(r -> control.lockOrUnlock(null, r)).code);
        waitFor(() -> events.equals(Arrays.asList("unlock")));
    }

    @Test
    public void keyEventsReachTheListener() {
        // Taking the key off, putting it back and then reporting low power must arrive as
        // disconnect, connect, lowPower, in that order.
        key.takeOffLock();
        key.putOnLock();
        key.reportLowPower();
        waitFor(() -> events.equals(Arrays.asList("disconnect", "connect", "lowPower")));
    }

    /**
     * Callers read only the code, so the data type is left as Object.
     */
    @SuppressWarnings("unchecked")
    private Result<Object> register() {
        RegisterLockParameter parameter = new RegisterLockParameter((short) 7, ORGANIZATION_KEY, OPERATE_KEY);
        return await(r -> control.registerLock(parameter, r));
    }

    /**
     * Keeps the code and the data from one callback; msg is dropped.
     */
    private static class Result<T> {
        int code;
        T data;
    }

    /**
     * Gives the call a callback that stores its answer, then loops in waitFor until an answer is
     * stored. The AtomicReference carries the answer across threads.
     */
    private <T> Result<T> await(Consumer<OnDncpOperateResult<T>> call) {
        AtomicReference<Result<T>> answer = new AtomicReference<>();
        call.accept((code, msg, data) -> {
            Result<T> result = new Result<>();
            result.code = code;
            result.data = data;
            answer.set(result);
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs what other threads post to the main looper until done, for 15 s at most. */
    private static void waitFor(BooleanSupplier done) {
        // The loop is bounded at 15000 ms; after that the assertion fails with "no answer in
        // time".
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            // Runs tasks posted to the main looper, such as callbacks delivered with onMainThread
            // true; without this they would stay queued while this thread loops.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeps 5 ms between polls so that work on other threads can move on.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
