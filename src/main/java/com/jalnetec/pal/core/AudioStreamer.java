/*
 * Declares an audio source with open, configure, read and close steps, plus accessors for its
 * input and output formats.
 */
package com.jalnetec.pal.core;

public interface AudioStreamer {
    
    void open();
    void configure(StreamListener listener, int inputFormat);
    byte[] read2(AudioFormat format);
    void close();
    AudioFormat getInputFormat();
    AudioFormat getOutputFormat();
}
