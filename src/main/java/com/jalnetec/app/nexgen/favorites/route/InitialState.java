/*
 * Starting state with no menu helper. canSelect accepts without the base switch to the result
 * list, and isBusy moves the host to the main view.
 */
package com.jalnetec.app.nexgen.favorites.route;

public class InitialState extends BaseState
{

    protected InitialState(ScreenHost host)
    {
        super(host, null);
    }

    @Override
    boolean canSelect()
    {
        return true;
    }

    @Override
    protected ScreenState stateType()
    {
        return ScreenState.InitialState;
    }

    @Override
    boolean isBusy()
    {
        host.setState(ScreenState.MainViewState);
        return true;
    }

}
