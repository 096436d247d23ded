/*
 * Keeps tab titles and URLs in two index-aligned lists plus a selected index, and stores both
 * lists in SharedPreferences as JSON array strings.
 */
package com.solmerix.model;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeInfo {

    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();
    private int selected = 0;

    public int countTab() {
        return this.titles.size();
    }

    /**
     * With no URLs this gives null; otherwise it gives the URL at the index last set by
     * setSelected, which is 0 after construction or clearTab.
     */
    public String getSelectedUrl() {
        if (this.urls.size() == 0) {
            return null;
        }
        return this.urls.get(this.selected);
    }

    public void addTab(String title, String url) {
        this.titles.add(title);
        this.urls.add(url);
    }

    public String getTitle(int i) {
        return this.titles.get(i);
    }

    /**
     * Picks the first equal title, with null matching null; an unknown title leaves the selection
     * as it was.
     */
    public void setSelected(String title) {
        for (int i = 0; i < this.titles.size(); ++i) {
            if (title == this.titles.get(i) || (title != null && title.equals(this.titles.get(i)))) {
                this.selected = i;
                break;
            }
        }
    }

    public void clearTab() {
        this.titles.clear();
        this.urls.clear();
        this.selected = 0;
    }

    /**
     * Appends to the current lists instead of replacing them. A missing key reads as "[]" and adds
     * nothing, and a JSON parse error clears both lists and the selection.
     */
    public void loadTabInfos(SharedPreferences setting) {

        // titles
        try {
            JSONArray jsonTitles = new JSONArray(setting.getString("KEY_TITLES", "[]"));
            for (int i = 0; i < jsonTitles.length(); ++i) {
                String t = jsonTitles.get(i).toString();
                this.titles.add(t);

            }
            JSONArray jsonUrls = new JSONArray(setting.getString("KEY_URLS", "[]"));
            for (int j = 0; j < jsonUrls.length(); ++j) {
                String u = jsonUrls.get(j).toString();
                this.urls.add(u);

            }
        } catch (JSONException je) {
            this.clearTab();
        }
    }

    public void saveTabInfos(SharedPreferences setting) {
        SharedPreferences.Editor editor = setting.edit();
        // Each list becomes one JSON array string, which loadTabInfos parses back element by
        // element.
        editor.putString("KEY_TITLES", new JSONArray(this.titles).toString());
        editor.putString("KEY_URLS", new JSONArray(this.urls).toString());
        editor.commit();
    }
}
