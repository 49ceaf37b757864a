/*
 * Callback that receives a route result as two parsed nodes with a listener, flag, value, session
 * and announcement selector.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;

public interface RouteResultListener
{
    void onResult(final Node node, final Node otherNode, final RouteResultListener listener, final boolean flag, final int value, final NavigationSession session, final NavAnnouncementSelector selector);
}
