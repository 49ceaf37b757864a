/*
 * Empty marker interface; it declares nothing for implementers to provide.
 */
package com.jalnetec.app.nexgen.map.control.impl;

public interface ControllerMarker {

}
