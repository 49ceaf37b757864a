/*
 * Carries tagged messages for a RouteSession over one stream connection, using a shared byte
 * buffer and two threads. send and sendIdentification encode packets into the buffer through
 * PacketWriter and notify it. The output thread opens the socket with retries, starts the input
 * thread, then drains the buffer to the socket each time it is woken. The input thread reads
 * packets with PacketReader and hands each OperationResult to the session until the connection
 * closes or the stream fails. closeConnection resets state under the session lock, wakes the
 * writer and reports to session.onError, and both threads report a dead connection when they end.
 */
package evridor.sdk;

import com.jalnetec.io.EofException;
import com.jalnetec.io.StreamSource;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.SessionListener2;
import com.jalnetec.pal.connection.ConnectionFactory;
import com.jalnetec.pal.connection.StreamConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Only the thread stored in outputThread may keep running. openSocket and writeLoop compare the
 * current thread with that field, so clearing it is how closeConnection stops the writer when no
 * socket exists yet.
 */
class Connection implements Transport
  {
  private com.jalnetec.pal.connection.StreamConnection socket;
  /**
   * 0 means closed, 1 opening (set in the constructor) and 2 socket open (set by openConnection).
   * isOpen treats 1 and 2 alike, so send accepts messages before the socket exists and they wait
   * in buffer.
   */
  private int state = 0;
  private OutputThread outputThread;
  private PacketReader dataReader;
  private PacketWriter dataWriter;
  /**
   * Holds encoded packets until the output thread copies and resets it. It is also the monitor for
   * wait and notify between senders and the writer.
   */
  private ByteArrayOutputStream buffer;
  private com.jalnetec.nb.SessionListener2 callback = null;
  private RouteSession session;
  private Logger2 log = Log2.createEntry(1125899906842624L);
  /**
   * Decides how stream failures in either thread are reported: true closes with a null exception,
   * false closes with NBException 51.
   */
  private boolean opened = false;
  
  /**
   * The identification packet is queued before the output thread starts, so it is the first data
   * flushed once the socket opens.
   */
  Connection(RouteSession nbsession)
    {
    if (FeatureFlags.logging)
      {
      this.log.logInfo("opening new network connection");
      }
    
    this.session = nbsession;
    initStreams();
    try
      {
      sendIdentification();
      }
    catch (com.jalnetec.io.StreamException se)
      {
      closeConnection(new NBException(98, se));
      }
    this.opened = true;
    this.state = 1;
    
    startThreads();
    }
  
  /**
   * Attaches a TransferEvent with the handler address, port, network type and direction ("receive"
   * or "send") to NBException 2003, then closes. closeConnection ignores the call when state is
   * already 0.
   */
  private void reportDeadConnection(Exception e, String type)
    {
    NBException nbe = new NBException(2003, "connection dead but not closed", e);
    String id = getSocketAddress();
    TransferEvent data = new TransferEvent(this.session.getPalHandler().getAddress(), 
        String.valueOf(this.session.getPalHandler().getPort()), 
        id, 
        type);
    nbe.setCustomData(data);
    closeConnection(nbe);
    }
  
  /**
   * Setting dataReader to null also ends the input loop, whose condition tests this field.
   */
  private void closeReader()
    {
    if (this.dataReader != null)
      {
      this.dataReader.close();
      this.dataReader = null;
      }
    }
  
  /**
   * An IOException on close is only logged; socket becomes null either way, which isConnected and
   * getSocketAddress then report.
   */
  private void closeSocket()
    {
    if (this.socket != null)
      {
      try
        {
        if (FeatureFlags.logging)
          {
          Log2.log("Connection.closeSocket()", 1152921504606846976L, (byte) 8);
          }
        
        this.socket.close();
        
        if (FeatureFlags.tracing)
          {
          AnalyticsLogger.trace("close",
                             "closeSocket",
                             "Connection.java",
                             122);
          }
        }
      catch (IOException e)
        {
        Log2.log("IOException thrown in Connection.closeSocket()", 1152921504606846976L, (byte) 2);
        }
      this.socket = null;
      }
    }

  
  /**
   * The writer encodes straight into the in-memory buffer; nothing reaches the network here.
   */
  private void initStreams()
    {
    this.buffer = new ByteArrayOutputStream();
    this.dataWriter = new PacketWriter(this.buffer);
    }

  
  /**
   * Requires state 1, so it must run after the constructor sets that state; session.cancel is
   * called before the output thread starts.
   */
  private void startThreads()
    {
    if (this.state != 1)
      {
      throw new IllegalStateException("open not started");
      }
    
    this.session.cancel();
    this.outputThread = new OutputThread(this);
    this.outputThread.start();
    }
  private void sendIdentification()
      throws com.jalnetec.io.IoStreamException
    {
    // No buffer lock is taken here, unlike send, because this runs in the constructor before the
    // output thread that reads the buffer exists.
    int bytesWrote = this.dataWriter.writeMessage("iden!", this.session.getBody());
    wakeWriter();
    
    if (FeatureFlags.tracing)
      {
      AnalyticsLogger.logSend("iden",
                         0,
                         bytesWrote,
                         0);
      }
    }

  /**
   * Encodes under the buffer lock so the writer never copies a half-written packet, then wakes it.
   * The return value is the encoded byte count, not the bytes already on the wire.
   */
  @Override
  public int send(String tag, byte[] messageBody)
      throws com.jalnetec.io.IoStreamException
    {
    if (!(isOpen()))
      {
      throw new IllegalStateException("output on non-open connection");
      }
    
    int bytesWritten = 0;
    synchronized(this.buffer)
      {
      bytesWritten = this.dataWriter.writeMessage(tag, messageBody);
      wakeWriter();
      }
    return bytesWritten;
    }
  @Override
  public void start2()
    {
    }
  
  /**
   * Acts at most once per open period, because the state > 0 check runs under the session lock.
   * With a socket it closes it; without one it clears outputThread and interrupts that thread,
   * which ends openSocket and writeLoop. The finally block sets state to 0, wakes a waiting writer
   * so it sees the closed state, and passes the exception, possibly null, to session.onError.
   */
  protected void closeConnection(NBException e)
    {
    synchronized(this.session)
      {
      try
        {
        if (this.state > 0)
          {
          if (FeatureFlags.logging)
            {
            Log2.log(new StringBuilder().append("Connection is open and about to be closed.  Connection.close(").append((e != null) ? e.getMessage() : "null").append(")").toString(), 1152921504606846976L, (byte) 8);
            }
          try
            {
            closeReader();
            
            if (this.socket != null)
              {
              closeSocket();
              }
            else
              {
              // Copied to a local because the field is cleared first, and the cleared field is
              // what the output thread's checks test.
              Thread tmp = this.outputThread;
              this.outputThread = null;
              tmp.interrupt();
              }
            }
          finally
            {
            this.state = 0;
            wakeWriter();
            this.session.onError(e);  
            }
          }
        }
      catch (Exception e1)
        {
        if (FeatureFlags.tracing)
          {
          AnalyticsLogger.trace("Exception caught : " + e1.getMessage(),
                             "close(NimException)",
                             "Connection.java",
                             125);
          }
        }
      }
    }
  
  public void setCallback(com.jalnetec.nb.SessionListener2 callback)
    {
    this.callback = callback;
    }
  
  public void setOpened(boolean opened)
    {
    this.opened = opened;
    }
  
  @Override
  public void close()
    {
    }
  
  protected boolean isOpen()
    {
    return this.state > 0;
    }
  
  /**
   * Closes with a null exception, which session.onError receives unchanged.
   */
  protected void close3()
    {
    closeConnection((NBException) null);
    }
  
  /**
   * Wakes one waiter on buffer, which is the output thread blocked in writeLoop.
   */
  protected void wakeWriter()
    {
    synchronized(this.buffer)
      {
      this.buffer.notify();
      }
    }

  
  /**
   * A constant 20000, added into the idle_timeout option in openConnection.
   */
  public int getReadTimeout()
    {
    return 20000; 
    }
  
  public boolean isConnected()
    {
    return this.socket != null;
    }
  
  public String getSocketAddress()
    {
    return this.socket == null ? null : this.socket.getNetworkType();
    }
  
  /**
   * Started by the output thread only after the socket is open. It reads until the connection
   * closes, the reader is cleared or the stream fails, then reports a dead "receive" connection.
   */
  static class InputThread extends ProtectedThread
    {
    Connection connection;
    
    InputThread(Connection connection)
      {
      super("Input Thread");
      this.connection = connection;
      }
    
    /**
     * An EofException is rethrown to execute, which hands it to reportDeadConnection. An
     * IoStreamException that arrives while the connection is open closes it here instead. The
     * reader is closed on every exit.
     */
    private void readLoop()
        throws EofException
      {
      InputStream input;
      try
        {
        input = this.connection.socket.openInputStream();
        }
      catch (IOException e1)
        {
        Log2.log(e1 + "sock.openOutputStream()\n", 1152921504606846976L, (byte) 1);
        
        this.connection.close3();
        return;
        }
      StreamSource source = new StreamSource(input);
      this.connection.dataReader = new PacketReader(this.connection.session, source);
      try
        {
        try
          {
          // dataReader is checked on each pass because closeReader can set it to null from another
          // thread.
          while (this.connection.isOpen() && (this.connection.dataReader != null))
            {
            OperationResult response = this.connection.dataReader.readPacket();
            this.connection.session.setResponse(response);
            }
          }
        catch (EofException eof)
          {
          if (this.connection.isOpen())
            {
            Log2.log("InputThread.runloop(): StreamEOFException caught while connection is still openned.", 1152921504606846976L, (byte) 2);
            }
          throw eof;
          }
        catch (com.jalnetec.io.IoStreamException e)
          {
          if (this.connection.isOpen())
            {
            Log2.log("InputThread.runloop(): StreamIOException caught.", 1152921504606846976L, (byte) 2);
            if (this.connection.opened)
              this.connection.close3();
            else
              this.connection.closeConnection(new NBException(51));
            }
          }
        }
      catch (Exception e)
        {
        if (FeatureFlags.logging)
          {
          //Log input thread exceptions
          Log2.log(e.getMessage(), 1152921504606846976L, (byte) 2);
          }
        // Rethrowing lets execute record the exception as the cause in the dead-connection report.
        throw e;
        }
      finally
        {
        this.connection.closeReader();
        }
      }

    @Override
    public void execute()
      {
      if (FeatureFlags.logging)
        {
        this.connection.log.logInfo("network input thread starting");
        }
      // Stays null on a normal exit, so the report then carries no cause.
      Exception e = null;
      
      try
        {
        readLoop();
        }
      catch (Exception ex)
        {
        e = ex;
        
        if (FeatureFlags.tracing)
          {
          AnalyticsLogger.trace(new StringBuilder().append("Exception caught : ").append(e.getMessage()).toString(),
                             "InputThread.runprotected()",
                             "Connection.java",
                             358);
          }
        }
      finally
        {
        // Runs even after a clean exit; if the connection is already closed, closeConnection does
        // nothing because state is 0.
        this.connection.reportDeadConnection(e, "receive");
        }
      
      if (FeatureFlags.logging)
        {
        this.connection.log.logInfo("network input thread stopped");
        }
      }

    @Override
    public SessionListener2 getErrorListener()
      {
      return this.connection.callback;
      }
    
    @Override
    public void onFinished()
      {
      this.connection = null;
      }
    }

  /**
   * Drives the connection's whole life: it opens the socket, starts the input thread and drains
   * the buffer, and on any exit reports a dead "send" connection.
   */
  static class OutputThread extends ProtectedThread
    {
    Connection connection;
    
    OutputThread(Connection connection)
      {
      super("Output Thread");
      this.connection = connection;
      }
    
    /**
     * Makes up to retryTimes attempts. After a failure it sleeps for the delay that
     * session.getStatusCode returns for that attempt's index, and the last failure's IOException
     * is rethrown. For example, with retryTimes 3, attempts 0 and 1 sleep after failing and
     * attempt 2 throws. An InterruptedException ends the loop when this thread is no longer
     * outputThread or is interrupted while sleeping.
     */
    private com.jalnetec.pal.connection.StreamConnection openSocket(int retryTimes)
        throws IOException, InterruptedException
      {
      ConnectionFactory connectionF = this.connection.session.getPalStorage();
      for (int i = 0; i < retryTimes; i++)
        {
        int delay = this.connection.session.getStatusCode(i);
        try
          {
          if (Thread.currentThread() != this.connection.outputThread)
            {
            throw new InterruptedException();
            }
          if (FeatureFlags.tracing)
            {
            AnalyticsLogger.trace("open",
                               "opensock",
                               "Connection.java",
                               369);
            }
          
          this.connection.session.cancel();
          
          StreamConnection socket = connectionF.createStream(this.connection.session.getPalHandler());
          
          if (FeatureFlags.tracing)
            {
            AnalyticsLogger.trace("open successful",
                               "opensock",
                               "Connection.java",
                               375);
            }
          
          return socket;
          }
        catch (IOException e)
          {
          AnalyticsLogger.trace("open failed",
                             "opensock",
                             "Connection.java",
                             382);
          
          if (i >= (retryTimes - 1))
            {
            throw e;
            }
          
          Thread.sleep(delay);
          }
        }
      // Reached only if retryTimes is below 1; openConnection raises a parsed value below 1 to 1.
      throw new RuntimeException();
      }
    
    /**
     * Later passes wait only when the buffer is empty. The copy and reset happen under the lock,
     * but the socket write happens outside it, so senders are not blocked by network I/O. The loop
     * ends when the connection is no longer open or this thread stops being outputThread.
     */
    private void writeLoop(OutputStream output)
      {
      try
        {
        // the first pass sends what is already buffered without waiting
        for (boolean first = true; Thread.currentThread() == this.connection.outputThread;)
          {
          byte[] buf;
          synchronized(this.connection.buffer)
            {
            if (first)
              {
              first = false;
              }
            else if (this.connection.buffer.size() == 0)
              {
              try
                {
                // An interrupt or a spurious wakeup falls through to the open check, so the
                // interrupt or notify from closeConnection ends the loop there.
                this.connection.buffer.wait();
                }
              catch (InterruptedException e)
                {
                }
              }
            // Checked after waking, so a close that happened during the wait exits before anything
            // is copied.
            if (!(this.connection.isOpen()))
              {
              return;
              }
            
            buf = this.connection.buffer.toByteArray();
            
            this.connection.buffer.reset();
            }
          // An empty copy, from the first pass or a spurious wakeup, writes nothing.
          if (buf.length > 0)
            {
            output.write(buf);
            output.flush();
            }
          }
        }
      catch (IOException ioe)
        {
        // Write failures close the connection the same way read failures do in readLoop.
        if (this.connection.opened)
          this.connection.close3();
        else
          this.connection.closeConnection(new NBException(51));
        }
      }
    
    /**
     * Closes the output stream after writeLoop, whether it returns or throws. A null stream means
     * openOutputStream has already closed the connection.
     */
    private void writeAll()
      {
      OutputStream output = openOutputStream();
      if (output != null)
        {
        try
          {
          writeLoop(output);
          }
        catch (Throwable t)
          {
          if (output != null)
            {
            try
              {
              output.close();
              }
            catch (IOException e)
              {
              }
            }
          throw t;
          }
        if (output != null)
          {
          try
            {
            output.close();
            }
          catch (IOException e)
            {
            }
          }
        }
      }

    
    /**
     * Returns true only after moving state from 1 to 2. It returns false when the open failed or
     * was interrupted, or when the connection was closed during the open.
     */
    private boolean openConnection()
      {
      String palHandlerUrl = this.connection.session.getPalHandler().getAddress();
      // The retry_times parameter overrides 3; values below 1 become 1, and a non-numeric value
      // keeps 3.
      int retryTimes = 3;
      try
        {
          retryTimes = Integer.parseInt(this.connection.session.getPalHandler().getParam("retry_times"));
          if (retryTimes < 1)
            retryTimes = 1;
        }
        catch (NumberFormatException e1)
        {
          // keeps the default retry count
        }
        
        try
        {
          if(FeatureFlags.logging)
            Log2.log("Open connection to: " + palHandlerUrl,  1152921504606846976L, (byte) 8);
          // Sums the session's retry count, its content length and the read timeout, e.g. 5 + 1000
          // + 20000 = 21005.
          int idle_timeout = this.connection.session.getRetryCount() + this.connection.session.getContentLength() +
                                this.connection.getReadTimeout();
          this.connection.session.getRequestResult().setOption("idle_timeout", 
                          String.valueOf(idle_timeout));
          this.connection.socket = openSocket(retryTimes);
        }
        catch (IOException ex)
        {
         Log2.log(ex + "Connector.open(" + palHandlerUrl + ", Connector.READ_WRITE, false)\n",
                  1152921504606846976L, (byte) 1);
         
         NBException nbe = new NBException(2004, ex);
         String id = NavCore.getInstance().getAppConfig().getSession().getNetworkType();
         int delay = 0;
         // Adds getStatusCode for every attempt index, e.g. delays of 100, 200 and 400 give 700.
         for (int i = 0; i < retryTimes; i++)
           {
           delay += this.connection.session.getStatusCode(i);
           }
         TransferEvent data = new TransferEvent(this.connection.session.getPalHandler().getAddress(), 
                                                String.valueOf(this.connection.session.getPalHandler().getPort()), 
                                                id, 
                                                "connect",
                                                null,
                                                String.valueOf(delay),
                                                String.valueOf(retryTimes));
         nbe.setCustomData(data);
         this.connection.closeConnection(nbe);
         return false;
         }
        catch (SecurityException ex)
         {
         Log2.log(ex + "Connector.open(" + palHandlerUrl + ", Connector.READ_WRITE, false)\n", 1152921504606846976L, (byte) 1);
         this.connection.closeConnection(new NBException(24, ex));
         return false;
         }catch (InterruptedException e) {
           return false;
         }
        
        // Taking the session lock orders this check against closeConnection, which holds the same
        // lock.
        synchronized(this.connection.session)
          {
        // If closeConnection ran while the socket was opening, state is set back to 1 only so that
        // close3 passes its state check and closes the new socket.
        if (this.connection.state == 0 && this.connection.socket != null)
          {
          this.connection.state = 1;
          this.connection.close3();
          return false;
          }
        if (this.connection.state != 1)
          {
          throw new IllegalStateException("opened non-opening conn");
          }
        
        this.connection.state = 2;
          }
        return true;
      }

    
    /**
     * On failure it closes the connection with NBException 2004 and returns null, which writeAll
     * treats as nothing to write.
     */
    private OutputStream openOutputStream()
      {
      try
        {
        return this.connection.socket.openOutputStream();
        }
      catch (IOException ioe)
        {
        Log2.log("sock.openOutputStream()\n", 1152921504606846976L, (byte) 1);
        
        NBException nbe = new NBException(2004, ioe);
        String id = this.connection.getSocketAddress();
        TransferEvent data = new TransferEvent(this.connection.session.getPalHandler().getAddress(), 
            String.valueOf(this.connection.session.getPalHandler().getPort()), 
            id, 
            "connect");
        nbe.setCustomData(data);
        this.connection.closeConnection(nbe);
        }
      return null;
      }
    
    /**
     * The input thread starts only after openConnection succeeds, and writeAll then runs on this
     * thread until the connection ends. The finally block reports a dead "send" connection with no
     * cause, which does nothing if closeConnection already ran.
     */
    @Override
    public void execute()
      {
      if (FeatureFlags.logging)
        {
        this.connection.log.logInfo("network output thread starting");
        }
      
      try
        {
        if (openConnection())
          {
          new InputThread(this.connection).start();
          
          writeAll();
         }
        }
      catch (Exception e)
        {
        if (FeatureFlags.tracing)
          {
          AnalyticsLogger.trace(new StringBuilder().append("Exception caught : ").append(e.getMessage()).toString(),
                             "OutputThread.runprotected()",
                             "Connection.java",
                             214);
          }
        }
      finally
        {
        this.connection.reportDeadConnection(null, "send");
        }
      
      if (FeatureFlags.logging)
        {
        this.connection.log.logInfo("network output thread stopped");
        }
      
      }

    @Override
    public SessionListener2 getErrorListener()
      {
      return this.connection.callback;
      }
    
    @Override
    public void onFinished()
      {
      this.connection = null;
      }
    }
  }
