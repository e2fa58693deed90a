/*
 * Stand-in for the app's native library native-lib: AudioUtil.convert(amrPath, mp3Path) turns an
 * AMR-NB file ("#!AMR\n" and its frames) into an MP3, decoding with Debian's libopencore-amrnb and
 * encoding with libmp3lame. Returns 0 when the MP3 is written, -1 otherwise (no MP3 is left then).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#include <lame/lame.h>
#include <opencore-amrnb/interf_dec.h>

/* Bytes after the frame header, by frame type (the header's bits 3-6). */
static const int FRAME_SIZES[16] = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

static int convert(const char *amr_path, const char *mp3_path) {
    FILE *in = fopen(amr_path, "rb");
    if (in == NULL) {
        return -1;
    }
    char magic[6];
    if (fread(magic, 1, 6, in) != 6 || memcmp(magic, "#!AMR\n", 6) != 0) {
        fclose(in);
        return -1;
    }
    FILE *out = fopen(mp3_path, "wb");
    if (out == NULL) {
        fclose(in);
        return -1;
    }
    void *decoder = Decoder_Interface_init();
    lame_t lame = lame_init();
    lame_set_in_samplerate(lame, 8000);
    lame_set_num_channels(lame, 1);
    lame_set_mode(lame, MONO);
    int result = lame_init_params(lame) < 0 ? -1 : 0;

    unsigned char frame[32];
    short pcm[160];
    unsigned char mp3[8192];
    int frames = 0;
    while (result == 0 && fread(frame, 1, 1, in) == 1) {
        int size = FRAME_SIZES[(frame[0] >> 3) & 0x0f];
        if (fread(frame + 1, 1, size, in) != (size_t) size) {
            break;
        }
        Decoder_Interface_Decode(decoder, frame, pcm, 0);
        int length = lame_encode_buffer(lame, pcm, pcm, 160, mp3, sizeof(mp3));
        if (length < 0 || fwrite(mp3, 1, length, out) != (size_t) length) {
            result = -1;
        }
        frames++;
    }
    if (result == 0) {
        int length = lame_encode_flush(lame, mp3, sizeof(mp3));
        if (frames == 0 || length < 0 || fwrite(mp3, 1, length, out) != (size_t) length) {
            result = -1;
        }
    }
    lame_close(lame);
    Decoder_Interface_exit(decoder);
    fclose(in);
    if (fclose(out) != 0) {
        result = -1;
    }
    if (result != 0) {
        remove(mp3_path);
    }
    return result;
}

JNIEXPORT jint JNICALL
Java_com_stone_wechatcleaner_base_util_AudioUtil_convert(JNIEnv *env, jclass clazz, jstring amrPath, jstring mp3Path) {
    const char *amr = (*env)->GetStringUTFChars(env, amrPath, NULL);
    const char *mp3 = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    int result = convert(amr, mp3);
    (*env)->ReleaseStringUTFChars(env, amrPath, amr);
    (*env)->ReleaseStringUTFChars(env, mp3Path, mp3);
    return result;
}
