package com.bravidor.hdwallpapers.models;

/**
 * One row of the online grid; link1 and name1 both "admob" mark an ad row.
 */
public class OnlineWallModel {
    public String link1;
    public String name1;
    public String type;

    public OnlineWallModel(String link1, String name1, String type) {
        this.link1 = link1;
        this.name1 = name1;
        this.type = type;
    }
}
