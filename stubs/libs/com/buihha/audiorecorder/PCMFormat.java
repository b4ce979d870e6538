package com.buihha.audiorecorder;

/**
 * Stand-in for buihha's Mp3Recorder PCMFormat (no Maven Central coordinates): the sample width of a recording.
 */
public enum PCMFormat {
    PCM_8BIT,
    PCM_16BIT
}
