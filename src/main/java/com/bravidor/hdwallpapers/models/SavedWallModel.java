package com.bravidor.hdwallpapers.models;

/**
 * A saved file (link is its path) or, when mapped from the database, an online wallpaper.
 */
public class SavedWallModel {
    public String link;
    public String name;
    public boolean selected;
    public boolean isVideo;

    public SavedWallModel() {
    }

    public SavedWallModel(String link, String name, boolean selected, boolean isVideo) {
        this.link = link;
        this.name = name;
        this.selected = selected;
        this.isVideo = isVideo;
    }
}
