/*
 * Enumerates the screens of the state machine, each tied to the view kinds it shows; MainViewState
 * is the only one with two views and InitialState has none. getViews returns the stored array
 * itself, so a change to it affects every caller.
 */
package com.jalnetec.app.nexgen.favorites.route;

enum ScreenState {
    InitialState(new BaseState.ViewKind[0]),
    MainViewState(new BaseState.ViewKind[]{BaseState.ViewKind.SearchBox, BaseState.ViewKind.MainPanel}),
    ResultListState(new BaseState.ViewKind[]{BaseState.ViewKind.ResultList}),
    ResultDetailState(new BaseState.ViewKind[]{BaseState.ViewKind.ResultDetail}),
    NavState(new BaseState.ViewKind[]{BaseState.ViewKind.NavView}),
    TrafficDetailState(new BaseState.ViewKind[]{BaseState.ViewKind.TrafficDetail});
    
    private BaseState.ViewKind[] views;

    private ScreenState(BaseState.ViewKind[] views) {
        this.views = views;
    }

    public BaseState.ViewKind[] getViews() {
        return this.views;
    }
}
