/*
 * Receives controllers through attach; ControllerImpl.setHost calls it with itself.
 */
package com.jalnetec.app.nexgen.map.control;

public interface ControllerHost {

    void attach(Controller controller);

}
