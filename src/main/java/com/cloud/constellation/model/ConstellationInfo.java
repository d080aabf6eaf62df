/*
 * A plain holder for one constellation text entry: id, title, subtitle, body content and a sort
 * key, all changeable through setters.
 */
package com.cloud.constellation.model;

public class ConstellationInfo {
    private int id;
    private String title;
    private String subtitle;
    private String content;
    /**
     * Only stored here; this class does not sort by it, so any ordering is left to the code that
     * reads it.
     */
    private int sortOrder;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
