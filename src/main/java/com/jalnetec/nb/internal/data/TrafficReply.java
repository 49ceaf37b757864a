/*
 * Applies a traffic reply to the active navigation route. Traffic-flow children are sorted, merged
 * into one flow and handed to every route step. Incident children are each matched against the
 * route after the traffic finder's caches are cleared, and the finder then marks continuous
 * traffic. The reply records whether any flow or incident arrived and whether a reply-not-ready
 * child was present.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.navigation.internal.Maneuver2;
import com.jalnetec.nb.navigation.internal.NavigationContext;
import com.jalnetec.nb.navigation.internal.NavigationRoute;
import com.jalnetec.nb.navigation.internal.RouteTrafficFinder;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.HeapSorter;
import evridor.sdk.ItemComparator;
import evridor.sdk.StringUtil2;

public class TrafficReply
{
    private String value;
    private boolean replyNotReady = false;
    private boolean hasTraffic = false;

    public TrafficReply(Node node, NavigationContext ctx)
    {
        if (node != null)
        {
            parseContent(node, ctx);
        }
    }

    /**
     * Value is the node's value attribute when present and otherwise defaultVaue; with a null node
     * nothing is set and value stays null.
     */
    public TrafficReply(Node node, NavigationContext ctx, String defaultVaue)
    {
        if (node != null)
        {
            value = StringUtil2.isEmpty(value) && node.hasAttribute("value")
                            ? StringAttributes.getString(node, "value")
                            : defaultVaue;
            parseContent(node, ctx);
        }
    }

    private void sortFlows(Vector flowList)
    {
        HeapSorter.sort(flowList, new ItemComparator()
        {

            @Override
            public int compare(Object o1, Object o2)
            {
                return (((TrafficFlowData) o1).compareTo((TrafficFlowData) o2));
            }
        });
    }

    public void parseContent(Node contentElem, NavigationContext ctx)
    {
        // With no route on the context the reply is ignored and both flags stay false.
        NavigationRoute route = (NavigationRoute) ctx.getRoute();
        if (route != null)
        {
            Enumeration e = contentElem.getChildrenNamed("traffic-flow");

            Vector flowList = new Vector();
            if (e != null)
            {
                int maneuverSize = route.getSegmentCount();
                while (e.hasMoreElements())
                {
                    hasTraffic = true;
                    Node flowNode = (Node) e.nextElement();
                    flowList.addElement(new TrafficFlowData(flowNode));
                }

                // After sorting, the last flow absorbs the others from the end backwards: for
                // sorted flows a, b, c, c merges b and then a, and c is what gets applied.
                sortFlows(flowList);
                int lastIndex = flowList.size();
                TrafficFlowData flowDataSelected = null;
                if (lastIndex > 0)
                {
                    flowDataSelected = (TrafficFlowData) flowList
                                    .elementAt(lastIndex - 1);
                    for (int index = lastIndex - 2; index >= 0; index--)
                    {
                        flowDataSelected
                                        .mergeItems((TrafficFlowData) flowList
                                                        .elementAt(index));
                    }
                }
                // Every step gets the same merged flow, which is null when no traffic-flow child
                // exists.
                for (int i = 0; i < maneuverSize; i++)
                {
                    Maneuver2 m = (Maneuver2) route.getStep(i);
                    m.applyTrafficFlow(flowDataSelected);
                }
            }
            e = contentElem.getChildrenNamed("traffic-incidents");
            ((RouteTrafficFinder) ctx.getTrafficFinder()).clearTrafficCaches();
            if (e != null)
            {
                while (e.hasMoreElements())
                {
                    hasTraffic = true;
                    Node incientNode = (Node) e.nextElement();
                    // The matcher is created only for the work its constructor does with the
                    // context; the object itself is discarded.
                    new NearestRouteMatcher(incientNode, ctx);
                }
            }
            e = contentElem.getChildrenNamed("reply-not-ready");
            if (e != null && e.hasMoreElements())
            {
                replyNotReady = true;
            }
            ((RouteTrafficFinder) ctx.getTrafficFinder()).markContinuousTraffic();
        }
    }

    public String getValue()
    {
        return value;
    }

    public boolean isReplyNotReady()
    {
        return replyNotReady;
    }

    public boolean hasTraffic()
    {
        return hasTraffic;
    }
}
