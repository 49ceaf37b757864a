/*
 * Keys naming menu entries. States list their own through getMenuItems.
 */
package com.evridor.navigation.widget.internal.state;

public enum MenuKey {
    Invalid, Detour, Recalc, Mute;
}
