package app.model;

import java.io.Serializable;

public class AppRecord implements Serializable {
    public String details;
    public String iconUrl;
    public String label;
    public int count;

    public AppRecord(String label, String details, String iconUrl, int count) {
        this.label = label;
        this.details = details;
        this.iconUrl = iconUrl;
        this.count = count;
    }
}
