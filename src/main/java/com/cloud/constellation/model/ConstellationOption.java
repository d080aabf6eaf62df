/*
 * A plain holder pairing a string key with a sequence number and display text.
 */
package com.cloud.constellation.model;

public class ConstellationOption {
    private String key;
    private int sequence;
    private String text;

    /**
     * Leaves key and text null and sequence at 0 until the setters run.
     */
    public ConstellationOption() {
    }

    /**
     * Sets all three fields at once, without any checks.
     */
    public ConstellationOption(String key, int sequence, String text) {
        this.key = key;
        this.sequence = sequence;
        this.text = text;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getKey() {
        return key;
    }

    public int getSequence() {
        return sequence;
    }

    public String getText() {
        return text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }
}
