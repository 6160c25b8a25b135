package com.app.common.model;

import java.io.Serializable;

/**
 * A preset caller: picture, name, number, and whether it is the one saved now.
 */
public class AvatarItem implements Serializable {
    public int image;
    public String name;
    public String phone;
    public boolean selected;

    public AvatarItem(int image, String name, String phone, boolean selected) {
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.selected = selected;
    }
}
