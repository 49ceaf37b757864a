/*
 * Holds a RouteInfo2 and a RouteInfo4 given to the constructor; with no setters, the pair never
 * changes.
 */
package evridor.sdk;

public class ResultPair{
    private RouteInfo2 first;
    private RouteInfo4 second;

    public ResultPair(RouteInfo2 first, RouteInfo4 second){
        this.first = first;
        this.second = second;
    }

    public RouteInfo2 getFirst(){
        return first;
    }

    public RouteInfo4 getSecond(){
        return second;
    }
}
