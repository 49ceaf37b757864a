package com.evridor.map3d.model;

import com.evridor.common.data.Location;

/**
 * An avatar represents an user in the map. The avatar changes according to
 * pre-defined modes. Furthermore the user can update the scale in real time.
 */
public interface Avatar {
    /**
     * Possible difference display modes for the avatar object.
     *
     */
    public enum AvatarMode {
        AVATAR_MODE_NONE(0),            /* Invisible avatar */
        /**
         * The codes run 0 to 3 in declaration order. value() returns the number given here, so
         * reordering the constants keeps each code, but renumbering changes it.
         */
        AVATAR_MODE_MAP(1),
        AVATAR_MODE_ARROW(2),
        AVATAR_MODE_CAR(3);

        /**
         * The initializer 0 is always replaced by the constructor.
         */
        private int value =0;

        private AvatarMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    };

    /**
     * @return The location of this avatar
     */
    public Location getLocation();

    /**
     * @return The display mode of this avatar
     */
    public AvatarMode getMode();

    /**
     * @return The scale of the avatar
     */
    public float getScale();

    /**
     * Sets the location of this avatar.
     * @param location
     */
    public void setLocation(Location location);

    /**
     * Sets the visualization mode for this avatar. The modes are used to alter the appearance of the
     * avatar.
     * @param mode
     */
    public void setMode(AvatarMode mode);

    /**
     * Sets the scale of the avatar.
     * @param scale
     */
    public void setScale(float scale);
}
