package com.jalnetec.app.nexgen.support;

/**
 * Logger forwards every call to one implementation of this interface with the arguments unchanged
 * and no level filtering, so any filtering by level or tag has to happen here. Each level comes in
 * two forms, with and without a Throwable. Callers decide which to use, so an implementation
 * should treat the two as the same level. The Throwable form may receive null, and the plain form
 * never carries one. AnalyticsLogger logs every analytics call at info level with the tag
 * "AnalyticsLog", so info output includes that traffic.
 */
public interface LogHandler {
    /**
     * Verbose logging method.
     * 
     * This method is used to print out verbose level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     */
    public void verbose(String tag, String message);
    
    /**
     * Verbose logging method.
     * 
     * This method is used to print out verbose level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     * @param tr - a throwable from which the message arises, this parameter could be null
     */
    public void verbose(String tag, String message, Throwable tr);
    
    /**
     * Debug logging method.
     * 
     * This method is used to print out debug level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     */
    public void debug(String tag, String message);
    
    /**
     * Debug logging method.
     * 
     * This method is used to print out debug level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     * @param tr - a throwable from which the message arises, this parameter could be null
     */
    public void debug(String tag, String message, Throwable tr);
    
    /**
     * Info logging method.
     * 
     * This method is used to print out info level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     */
    public void info(String tag, String message);
    
    /**
     * Info logging method.
     * 
     * This method is used to print out info level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     * @param tr - a throwable from which the message arises, this parameter could be null
     */
    public void info(String tag, String message, Throwable tr);
    
    /**
     * Warn logging method.
     * 
     * This method is used to print out warn level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     */
    public void warn(String tag, String message);
    
    /**
     * Warn logging method.
     * 
     * This method is used to print out warn level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     * @param tr - a throwable from which the message arises, this parameter could be null
     */
    public void warn(String tag, String message, Throwable tr);
    
    /**
     * Error logging method.
     * 
     * This method is used to print out error level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     */
    public void error(String tag, String message);
    
    /**
     * Error logging method.
     * 
     * This method is used to print out error level logs.
     * 
     * @param tag - the tag is a direction to which the message refers, or a category or process member which relates to the message.
     * @param message - the message to be printed out
     * @param tr - a throwable from which the message arises, this parameter could be null
     */
    public void error(String tag, String message, Throwable tr);
}
