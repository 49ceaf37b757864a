/*
 * Describes an audio stream by type and optional settings and renders it as a MIME string. The
 * type is fixed at construction and checked against the TYPE_ range. Codec, bits per sample,
 * channels and sample rate are settable fields that start at zero. toMimeType uses some of them
 * depending on the type; channels never appears in the string.
 */
package com.jalnetec.pal.core;

public class AudioFormat {
    public static final int TYPE_WAV = 0;
    public static final int TYPE_AMR = 1;
    public static final int TYPE_QCELP = 2;
    public static final int TYPE_RESERVED = 3;
    public static final int TYPE_SPEEX = 4;

    public static final int CODEC_PCM = 1;

    private final int type;
    
    private int codec;
    private int bitsPerSample;
    private int channels;
    private int sampleRate;

    public AudioFormat(int type) {
        // Accepts 0 to 4, which includes TYPE_RESERVED; toMimeType gives just "audio/" for that
        // type.
        if (type < TYPE_WAV || type > TYPE_SPEEX)
            throw new IllegalArgumentException("Wrong audio type: " + type);

        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public int getCodec() {
        return codec;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getChannels() {
        return channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * WAV with PCM, 16 bits and 8000 Hz gives "audio/x-wav;codec=pcm;bit=16;rate=8000"; a rate
     * left unset shows as rate=0.
     */
    public String toMimeType() {
        StringBuffer buff = new StringBuffer();

        buff.append("audio/");
        switch (type) {
            case TYPE_WAV:
                buff.append("x-wav");
                buff.append(";");
                if (codec == CODEC_PCM) {
                    buff.append("codec=pcm");
                    buff.append(";");
                }
                appendBits(buff, bitsPerSample);
                buff.append(";");
                appendRate(buff, sampleRate);
                break;

            case TYPE_AMR:
                // AMR ignores all stored settings and gives just "audio/amr".
                buff.append("amr");                
                break;

            case TYPE_QCELP:
                // QCELP at 8000 Hz gives "audio/QCELP;rate=8000".
                buff.append("QCELP");
                buff.append(";");
                appendRate(buff, sampleRate);                
                break;

            case TYPE_SPEEX:
                buff.append("x-speex");
                buff.append(";");
                appendRate(buff, sampleRate);
                
                break;

            default:
        }

        return buff.toString();
    }

    private static void appendRate(StringBuffer sb, int rate) {
        sb.append("rate=");
        sb.append(rate);
    }

    private static void appendBits(StringBuffer sb, int bits) {
        sb.append("bit=");
        sb.append(bits);
    }
}
