/*
 * Feeds UpgParser upgrade files that upgFile builds in a temporary folder. getHeader reads the
 * type, mode and version, and refuses missing, corrupted or wrong-mode files with an
 * UpdateException message. parserFile reads the segments, which getSegmentCount, getSegmentData
 * and getFileTotalLength then report until closeFile.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.renmevex.segs.sterm.DncpControl;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity.DeviceRunMode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity.UpgHeader;
import com.renmevex.segs.sterm.entity.SegmentData;
import com.renmevex.segs.sterm.exception.UpdateException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class UpgParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final UpgParser parser = UpgParser.getInstance();

    @Before
    public void setUp() {
        DncpControl.loadLibraries();
    }

    @Test
    public void headerAndSegments() throws Exception {
        // -1 leaves every byte as it was hashed.
        File file = upgFile("updater", -1);
        UpgHeader header = parser.getHeader(file.getPath());
        assertEquals("SL-100", header.getType());
        assertEquals(DeviceRunMode.UPDATER, header.getMode());
        assertEquals("1.2.3", header.getVersion());

        // For "updater" the file has 21 header bytes, 1 count byte, 11 and 10 segment bytes and 4
        // CRC bytes: 47 in all, which getFileTotalLength must match.
        assertEquals(UpgParser.OK, parser.parserFile(file.getPath()));
        assertEquals(2, parser.getSegmentCount());
        // Index 1 returns the second segment, so segment indexes start at zero.
        SegmentData segment = parser.getSegmentData((byte) 1);
        assertEquals(0x08001000, segment.getAddress());
        assertArrayEquals(new byte[]{4, 5}, segment.getData());
        assertEquals(file.length(), parser.getFileTotalLength());
        parser.closeFile(file.getPath());
    }

    @Test
    public void badFilesAreRefused() throws Exception {
        assertRefused(new File(folder.getRoot(), "missing.upg"), UpdateException.FILE_NOT_EXIST);
        // Byte 20 is the first character of "1.2.3", with 1 + 6 + 1 + 11 + 1 bytes before it. The
        // layout stays readable, so only the CRC check catches the change.
        assertRefused(upgFile("application", 20), UpdateException.HASH_CHECK_ERROR);
        // "bootloader" and an empty mode are both refused for their mode.
        assertRefused(upgFile("bootloader", -1), UpdateException.UPDATE_MODE_ERROR);
        assertRefused(upgFile("", -1), UpdateException.UPDATE_MODE_ERROR);
        // The test expects a total length of zero after these refused files.
        assertEquals(0, parser.getFileTotalLength());
    }

    private void assertRefused(File file, String message) {
        try {
            parser.getHeader(file.getPath());
            fail("accepted " + file);
        } catch (UpdateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** An upgrade file as the README gives it, with the byte at changedByte flipped after hashing. */
    private File upgFile(String mode, int changedByte) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Writes three strings, each as a one-byte length followed by its bytes. text.length()
        // equals the UTF-8 byte count only for ASCII text like these strings.
        for (String text : new String[]{"SL-100", mode, "1.2.3"}) {
            out.writeByte(text.length());
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // A segment count byte follows; then each segment has a 4-byte address, a 4-byte length
        // and its data, all big-endian as DataOutputStream writes them.
        out.writeByte(2);
        out.writeInt(0x08000000);
        out.writeInt(3);
        out.write(new byte[]{1, 2, 3});
        out.writeInt(0x08001000);
        out.writeInt(2);
        out.write(new byte[]{4, 5});
        // The CRC32 covers every byte written so far and is appended as a big-endian int.
        CRC32 crc = new CRC32();
        crc.update(bytes.toByteArray());
        out.writeInt((int) crc.getValue());
        byte[] content = bytes.toByteArray();
        // XOR with 0x01 flips the lowest bit after hashing, so the stored CRC no longer matches.
        if (changedByte >= 0) {
            content[changedByte] ^= 0x01;
        }
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        return file;
    }
}
