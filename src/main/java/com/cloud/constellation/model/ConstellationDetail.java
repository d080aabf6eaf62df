/*
 * Holds one constellation's fortune reading: title, date range, overview and hint text, four float
 * scores (synthesize, love, job and health), and one drawable resource id per score. The icons
 * start at fixed mipmap defaults and can be replaced. Text fields start null and scores start at 0
 * until they are set.
 */
package com.cloud.constellation.model;

import com.cloud.constellation.R;

public class ConstellationDetail {

    /**
     * Strings default to null, so readers must handle an unset title, date range, overview or
     * hint.
     */
    private String title;
    private String dateRange;
    private String overview;
    private String hint;

    /**
     * Scores are stored as given; no range is checked or clamped here.
     */
    private float synthesizeScore;
    private float loveScore;
    private float jobScore;
    private float healthScore;

    /**
     * These defaults apply to every new instance, so a caller needs a setter only to use a
     * different icon.
     */
    private int synthesizeIcon = R.mipmap.horoscopes_synthesize;
    private int loveIcon = R.mipmap.horoscopes_love;
    private int jobIcon = R.mipmap.horoscopes_job;
    private int healthIcon = R.mipmap.horoscopes_health;

    public void setHealthScore(float healthScore) {
        this.healthScore = healthScore;
    }

    public void setJobScore(float jobScore) {
        this.jobScore = jobScore;
    }

    public void setSynthesizeScore(float synthesizeScore) {
        this.synthesizeScore = synthesizeScore;
    }

    public void setLoveScore(float loveScore) {
        this.loveScore = loveScore;
    }

    public int getHealthIcon() {
        return healthIcon;
    }

    public float getJobScore() {
        return jobScore;
    }

    public String getOverview() {
        return overview;
    }

    public int getJobIcon() {
        return jobIcon;
    }

    public float getSynthesizeScore() {
        return synthesizeScore;
    }

    public String getHint() {
        return hint;
    }

    public int getLoveIcon() {
        return loveIcon;
    }

    public float getLoveScore() {
        return loveScore;
    }

    public String getTitle() {
        return title;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * All four icons have setters, so each default can be replaced on its own.
     */
    public void setHealthIcon(int healthIcon) {
        this.healthIcon = healthIcon;
    }

    public void setJobIcon(int jobIcon) {
        this.jobIcon = jobIcon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSynthesizeIcon(int synthesizeIcon) {
        this.synthesizeIcon = synthesizeIcon;
    }

    public int getSynthesizeIcon() {
        return synthesizeIcon;
    }

    public void setLoveIcon(int loveIcon) {
        this.loveIcon = loveIcon;
    }

    public float getHealthScore() {
        return healthScore;
    }
}
