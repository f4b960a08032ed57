// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Maps SDK is not served): a
// marker on a GoogleMap stand-in, taking its values from the MarkerOptions it was added with.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private static int nextId = 0;

    private final String id;
    private GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float zIndex;
    private Object tag;
    private boolean removed;

    public Marker(MarkerOptions options) {
        id = "m" + (nextId++);
        // A missing position becomes 0,0 here, where the library will not add a marker without
        // one.
        position = options.getPosition() != null ? options.getPosition() : new LatLng(0.0, 0.0);
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public String getId() { return id; }

    /** The map the marker stands on; remove() takes it off that map. */
    public GoogleMap getMap() { return map; }
    public void setMap(GoogleMap map) { this.map = map; }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        if (map != null) {
            map.getMarkers().remove(this);
            map = null;
        }
    }
}
