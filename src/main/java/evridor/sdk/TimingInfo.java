/*
 * Read-only access to a request's timing values, all as long values, plus an int status code.
 */
package evridor.sdk;

public interface TimingInfo
{
    long getStartTime();
    
    long getEndTime();
    
    long getElapsedTime();
    
    long getWaitTime();
    
    long getTotalTime();
    
    int getStatus();
    
    @Override
    String toString();
}
