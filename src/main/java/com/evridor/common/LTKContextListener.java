package com.evridor.common;

/**
 * The LTKContextListener class is an interface used by the application to receive Location Toolkit (LTK) context error
 * notification engine.
 */
public interface LTKContextListener
{

    /**
     * This callback is invoked when there are errors in the context.
     * @param
     *       exception The caused exception.
     */
    void onError(LTKException exception);

}
