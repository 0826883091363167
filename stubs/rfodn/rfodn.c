/*
 * Stand-in: small working replacement, in C, of the native library rfodn. It holds the DNCP stack
 * behind DncpProtocol's native methods and the upgrade-file parser behind UpgParser's.
 *
 * DNCP frame: 0x7E, then sac sag wac wag (the four address bytes), the 16-bit command, the
 * payload and a CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of all of these, then 0x7E. Inside
 * the two markers 0x7E is sent as 0x7D 0x5E and 0x7D as 0x7D 0x5D. Numbers are big-endian.
 *
 * Upgrade file: type length (1 byte) and type, mode length (1) and mode ("application" or
 * "updater"), version length (1) and version, the segment count (1), each segment as its address
 * (4), its length (4) and its bytes, then a CRC-32 (as zlib's) of everything before it (4).
 * Numbers are big-endian, strings UTF-8 without a terminator.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SYNC 0x7E
#define ESCAPE 0x7D

/* UpgParser's result codes */
#define UPG_OK 0x01
#define UPG_NO_FILE 0x02
#define UPG_HASH_CHECK_ERROR 0x03

static jmethodID relay_to_bluetooth_adapter;
static jmethodID on_receive;
static int stack_users;

static unsigned short crc16(const unsigned char *data, size_t len) {
    unsigned short crc = 0xFFFF;
    for (size_t i = 0; i < len; i++) {
        crc ^= (unsigned short) (data[i] << 8);
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 0x8000) ? (unsigned short) ((crc << 1) ^ 0x1021) : (unsigned short) (crc << 1);
        }
    }
    return crc;
}

JNIEXPORT void JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_DncpProtocol_initNativeEnvironment(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    relay_to_bluetooth_adapter = (*env)->GetMethodID(env, cls, "relayToBluetoothAdapter", "([BI)V");
    on_receive = (*env)->GetMethodID(env, cls, "onReceive", "(BBBBII[BI)V");
}

JNIEXPORT jboolean JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_DncpProtocol_init(JNIEnv *env, jobject thiz) {
    __sync_add_and_fetch(&stack_users, 1);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_DncpProtocol_uninit(JNIEnv *env, jobject thiz) {
    __sync_sub_and_fetch(&stack_users, 1);
}

JNIEXPORT jboolean JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_DncpProtocol_send(JNIEnv *env, jobject thiz, jbyte sac, jbyte sag,
        jbyte wac, jbyte wag, jint type, jbyteArray data, jint len) {
    if (stack_users <= 0 || len < 0) {
        return JNI_FALSE;
    }
    size_t raw_len = 8 + (size_t) len;
    unsigned char *raw = malloc(raw_len);
    unsigned char *frame = malloc(2 * raw_len + 2);
    raw[0] = (unsigned char) sac;
    raw[1] = (unsigned char) sag;
    raw[2] = (unsigned char) wac;
    raw[3] = (unsigned char) wag;
    raw[4] = (unsigned char) (type >> 8);
    raw[5] = (unsigned char) type;
    if (len > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) raw + 6);
    }
    unsigned short crc = crc16(raw, raw_len - 2);
    raw[raw_len - 2] = (unsigned char) (crc >> 8);
    raw[raw_len - 1] = (unsigned char) crc;

    size_t n = 0;
    frame[n++] = SYNC;
    for (size_t i = 0; i < raw_len; i++) {
        if (raw[i] == SYNC || raw[i] == ESCAPE) {
            frame[n++] = ESCAPE;
            frame[n++] = raw[i] ^ 0x20;
        } else {
            frame[n++] = raw[i];
        }
    }
    frame[n++] = SYNC;

    jbyteArray out = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (jbyte *) frame);
    free(raw);
    free(frame);
    (*env)->CallVoidMethod(env, thiz, relay_to_bluetooth_adapter, out, (jint) n);
    (*env)->DeleteLocalRef(env, out);
    return JNI_TRUE;
}

/* Decodes the frame that starts at the marker at or after *pos and hands it to onReceive; a broken
 * frame is dropped. *pos is left on its closing marker, or at length. */
static void decode_frame(JNIEnv *env, jobject thiz, const jbyte *in, jint length, unsigned char *raw, int *pos) {
    size_t n = 0;
    int i = *pos;
    int complete = 0;
    int broken = 0;
    while (i < length && (unsigned char) in[i] != SYNC) {
        i++;
    }
    for (i++; i < length; i++) {
        unsigned char b = (unsigned char) in[i];
        if (b == SYNC) {
            complete = 1;
            break;
        }
        if (b == ESCAPE) {
            if (++i >= length || (unsigned char) in[i] == SYNC) {
                broken = 1;
                break;
            }
            b = (unsigned char) in[i] ^ 0x20;
        }
        raw[n++] = b;
    }
    *pos = i;

    if (complete && !broken && n >= 8 && crc16(raw, n - 2) == ((raw[n - 2] << 8) | raw[n - 1])) {
        int cmd = (raw[4] << 8) | raw[5];
        jint payload_len = (jint) (n - 8);
        jbyteArray payload = (*env)->NewByteArray(env, payload_len);
        (*env)->SetByteArrayRegion(env, payload, 0, payload_len, (jbyte *) raw + 6);
        /* eventType: 1 for an event (a command with 0x8000 set), else 0 */
        (*env)->CallVoidMethod(env, thiz, on_receive, (jbyte) raw[0], (jbyte) raw[1], (jbyte) raw[2], (jbyte) raw[3],
                               (jint) ((cmd & 0x8000) ? 1 : 0), (jint) cmd, payload, payload_len);
        (*env)->DeleteLocalRef(env, payload);
    }
}

/* Decodes every frame in data, in order; a closing marker may also open the next frame. */
JNIEXPORT void JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_DncpProtocol_relayToDncpStack(JNIEnv *env, jobject thiz,
        jbyteArray data, jint length) {
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    unsigned char *raw = malloc(length > 0 ? (size_t) length : 1);
    for (int pos = 0; pos < length; ) {
        decode_frame(env, thiz, in, length, raw, &pos);
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    free(raw);
}

/* ---------------------------------------------------------------- upgrade-file parser */

struct segment {
    unsigned int address;
    size_t offset;
    size_t length;
};

static unsigned char *upg_file;
static size_t upg_length;
static char *upg_type;
static char *upg_mode;
static char *upg_version;
static struct segment *upg_segments;
static int upg_segment_count;

static unsigned int crc32(const unsigned char *data, size_t len) {
    unsigned int crc = 0xFFFFFFFFu;
    for (size_t i = 0; i < len; i++) {
        crc ^= data[i];
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 1) ? (crc >> 1) ^ 0xEDB88320u : crc >> 1;
        }
    }
    return ~crc;
}

static unsigned int read32(const unsigned char *p) {
    return ((unsigned int) p[0] << 24) | ((unsigned int) p[1] << 16) | ((unsigned int) p[2] << 8) | p[3];
}

static void upg_close(void) {
    free(upg_file);
    free(upg_type);
    free(upg_mode);
    free(upg_version);
    free(upg_segments);
    upg_file = NULL;
    upg_type = upg_mode = upg_version = NULL;
    upg_segments = NULL;
    upg_length = 0;
    upg_segment_count = 0;
}

/* Reads a string of one length byte at *pos within end; NULL when it runs past end. */
static char *read_string(size_t *pos, size_t end) {
    if (*pos >= end || *pos + 1 + upg_file[*pos] > end) {
        return NULL;
    }
    size_t len = upg_file[*pos];
    char *text = malloc(len + 1);
    memcpy(text, upg_file + *pos + 1, len);
    text[len] = '\0';
    *pos += 1 + len;
    return text;
}

/* Splits the checked file into its fields; 0 when a field runs past the hash. */
static int upg_split(void) {
    size_t end = upg_length - 4;
    size_t pos = 0;
    upg_type = read_string(&pos, end);
    upg_mode = read_string(&pos, end);
    upg_version = read_string(&pos, end);
    if (upg_version == NULL || pos >= end) {
        return 0;
    }
    upg_segment_count = upg_file[pos++];
    upg_segments = calloc((size_t) upg_segment_count + 1, sizeof(struct segment));
    for (int i = 0; i < upg_segment_count; i++) {
        if (pos + 8 > end || pos + 8 + read32(upg_file + pos + 4) > end) {
            return 0;
        }
        upg_segments[i].address = read32(upg_file + pos);
        upg_segments[i].length = read32(upg_file + pos + 4);
        upg_segments[i].offset = pos + 8;
        pos += 8 + upg_segments[i].length;
    }
    return pos == end;
}

JNIEXPORT jbyte JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_parserFile(JNIEnv *env, jobject thiz, jstring file_path) {
    upg_close();
    const char *path = (*env)->GetStringUTFChars(env, file_path, NULL);
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, file_path, path);
    if (file == NULL) {
        return UPG_NO_FILE;
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    upg_file = malloc(size > 0 ? (size_t) size : 1);
    upg_length = fread(upg_file, 1, (size_t) (size > 0 ? size : 0), file);
    fclose(file);
    /* a file whose hash doesn't match, or whose fields don't fit before it */
    if (upg_length < 4 || crc32(upg_file, upg_length - 4) != read32(upg_file + upg_length - 4) || !upg_split()) {
        upg_close();
        return UPG_HASH_CHECK_ERROR;
    }
    return UPG_OK;
}

JNIEXPORT jbyte JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_closeFile(JNIEnv *env, jobject thiz, jstring file_path) {
    upg_close();
    return UPG_OK;
}

JNIEXPORT jbyte JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getSegmentCount(JNIEnv *env, jobject thiz) {
    return (jbyte) upg_segment_count;
}

JNIEXPORT jobject JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getSegmentData(JNIEnv *env, jobject thiz, jbyte segment_index) {
    int index = (unsigned char) segment_index;
    if (index >= upg_segment_count) {
        return NULL;
    }
    struct segment *segment = &upg_segments[index];
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) segment->length);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) segment->length, (jbyte *) upg_file + segment->offset);
    jclass cls = (*env)->FindClass(env, "com/renmevex/segs/sterm/entity/SegmentData");
    jmethodID constructor = (*env)->GetMethodID(env, cls, "<init>", "(I[B)V");
    return (*env)->NewObject(env, cls, constructor, (jint) segment->address, bytes);
}

/* An empty field reads as nothing, as a header that lacks it. */
static jstring upg_string(JNIEnv *env, const char *text) {
    return text == NULL || *text == '\0' ? NULL : (*env)->NewStringUTF(env, text);
}

JNIEXPORT jstring JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getType(JNIEnv *env, jobject thiz) {
    return upg_string(env, upg_type);
}

JNIEXPORT jstring JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getMode(JNIEnv *env, jobject thiz) {
    return upg_string(env, upg_mode);
}

JNIEXPORT jstring JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getVersion(JNIEnv *env, jobject thiz) {
    return upg_string(env, upg_version);
}

JNIEXPORT jint JNICALL
Java_com_renmevex_segs_sterm_bluetooth_protocol_dncp_UpgParser_getFileTotalLength(JNIEnv *env, jobject thiz) {
    return (jint) upg_length;
}
