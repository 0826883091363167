/*
 * Checks DncpProtocol framing in both directions. frame builds bytes with packetToBytes from a
 * packet addressed 1, 2, 3, 4, and parse turns byte chunks back into packets, holding partial or
 * extra bytes between calls. setUp initializes a fresh protocol and tearDown destroys it. cmd
 * asserts a RESPOND result and returns its command.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.renmevex.segs.sterm.DncpControl;
import com.renmevex.segs.sterm.bluetooth.packet.DncpAddress;
import com.renmevex.segs.sterm.bluetooth.packet.DncpPacket;
import com.stag.bluetooth.protocol.ParseResult;
import com.stag.bluetooth.protocol.ResultType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DncpProtocolTest {
    private DncpProtocol protocol;

    @Before
    public void setUp() {
        DncpControl.loadLibraries();
        protocol = new DncpProtocol(RuntimeEnvironment.getApplication(), null);
        protocol.initialize();
    }

    @After
    public void tearDown() {
        protocol.destroy();
    }

    @Test
    public void packetGoesToAFrameAndBack() {
        // The payload contains 0x7E and 0x7D, so the frame must carry them without a bare 0x7E
        // inside.
        byte[] data = {0x7E, 0x7D, 0x00, 0x11};
        byte[] frame = frame(0x0710, data);
        // 0x7E marks both ends of the frame and appears nowhere between them.
        assertEquals(0x7E, frame[0]);
        assertEquals(0x7E, frame[frame.length - 1]);
        for (int i = 1; i < frame.length - 1; i++) {
            assertNotEquals(0x7E, frame[i]);
        }

        // The same bytes parse back into the command, the payload and the 1, 2, 3, 4 address.
        ParseResult result = protocol.parse(frame);
        assertEquals(ResultType.RESPOND, result.getType());
        DncpPacket packet = (DncpPacket) result.getPacket();
        assertEquals(0x0710, packet.getCmd());
        assertArrayEquals(data, packet.getData());
        DncpAddress address = packet.getAddress();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, new byte[]{address.a1, address.a2, address.a3, address.a4});

        // A destroyed protocol builds no frame. The protocol is initialized again so tearDown's
        // destroy acts on a live protocol.
        protocol.destroy();
        assertNull(frame(0x0710, data));
        protocol.initialize();
    }

    @Test
    public void splitChunksAndTwoFramesInOneChunk() {
        byte[] first = frame(0x0700, (byte) 1, (byte) 2, (byte) 3);
        byte[] second = frame(0x0702, (byte) 9);

        // Five bytes are not a whole frame. The rest completes it, which shows that parse keeps
        // the earlier bytes.
        assertEquals(ResultType.INCOMPLETE, protocol.parse(Arrays.copyOfRange(first, 0, 5)).getType());
        assertEquals(0x0700, cmd(protocol.parse(Arrays.copyOfRange(first, 5, first.length))));

        // Two frames in one chunk: each parse call returns one, and the second comes out of an
        // empty chunk.
        assertEquals(0x0700, cmd(protocol.parse(concat(first, second))));
        assertEquals(0x0702, cmd(protocol.parse(new byte[0])));
    }

    @Test
    public void noiseOverFullBufferAndChangedByteAreDropped() {
        byte[] frame = frame(0x0700, (byte) 5);
        // Bytes before the frame are skipped.
        assertEquals(0x0700, cmd(protocol.parse(concat(new byte[]{0x01, 0x02, 0x03}, frame))));

        // 600 zero bytes give no packet, and a good frame that follows still parses.
        assertEquals(ResultType.INCOMPLETE, protocol.parse(new byte[600]).getType());
        assertEquals(0x0700, cmd(protocol.parse(frame)));

        byte[] changed = frame.clone();
        // Flipping the low bit of byte 5 must yield no packet, and the next good frame still
        // parses.
        changed[5] ^= 0x01;
        assertEquals(ResultType.INCOMPLETE, protocol.parse(changed).getType());
        assertEquals(0x0700, cmd(protocol.parse(frame)));
    }

    private byte[] frame(int cmd, byte... data) {
        // Every test frame uses the address bytes 1, 2, 3, 4.
        return protocol.packetToBytes(new DncpPacket(cmd, data, new DncpAddress((byte) 1, (byte) 2, (byte) 3, (byte) 4)));
    }

    private static int cmd(ParseResult result) {
        assertEquals(ResultType.RESPOND, result.getType());
        return ((DncpPacket) result.getPacket()).getCmd();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
