/*
 * Accepts HTTP clients on one listening thread and gives each its own thread. That thread skips
 * the request headers, sends a multipart response header and then writes each new frame it sees as
 * one JPEG part. Frames arrive through send, which replaces the single shared frame, bumps a
 * counter and wakes the waiting client threads. The frame, counter, client list and closed flag
 * are only touched while holding the server's own monitor. close ends the accept loop, sets the
 * closed flag so waiting clients leave, and closes the client sockets so blocked writes fail.
 */
package com.oblaro.wififpv;

import com.oblaro.wififpv.utils.Utilities;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the JPEG frames as an MJPEG stream (HTTP multipart/x-mixed-replace, one part a frame) to
 * every client that connects; each client is sent the newest frame and is dropped when it goes away.
 */
public class StreamServer extends Thread
{
    private static final String BOUNDARY = "frame";

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<Socket>();
    private byte[] frame;
    private long frameNumber = 0;
    private boolean closed = false;

    public StreamServer(int port) throws IOException
    {
        serverSocket = new ServerSocket(port);
        // Daemon, so a thread left blocked in accept does not keep the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run()
    {
        while (true)
        {
            final Socket client;
            try
            {
                client = serverSocket.accept();
            }
            catch (IOException e)
            {
                // Closing the listening socket in close makes accept throw, which ends this loop;
                // any other accept failure ends it as well.
                return;
            }
            synchronized (this)
            {
                // Recorded before the client thread starts, so close can reach this socket even
                // while its thread is still reading the request.
                clients.add(client);
            }
            new Thread()
            {
                @Override
                public void run()
                {
                    serve(client);
                }
            }.start();
        }
    }

    public synchronized void send(byte[] jpeg)
    {
        // Only the newest frame is kept: a client slower than the camera skips frames rather than
        // queueing them.
        frame = jpeg;
        frameNumber++;
        notifyAll();
    }

    private void serve(Socket client)
    {
        try
        {
            // The request itself is not needed: every path gets the stream.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            String line;
            do
            {
                line = in.readLine();
            }
            while (line != null && !line.isEmpty());

            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY
                    + "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes());
            out.flush();
            long sent = 0;
            while (true)
            {
                byte[] jpeg;
                synchronized (this)
                {
                    // sent holds the counter of the last frame written, so a client waits only
                    // when nothing newer exists; e.g. with sent at 3 and two sends since, the
                    // counter is 5, frame 5 is written and frame 4 is never seen. A new client
                    // starts at 0, so it gets the current frame at once if one has been sent.
                    while (frameNumber == sent && !closed)
                        wait();
                    // Checked after waking, so close releases each waiting client even when a
                    // newer frame is pending.
                    if (closed)
                        break;
                    jpeg = frame;
                    sent = frameNumber;
                }
                // Written outside the lock, so a slow socket does not hold up send or the other
                // clients.
                out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                        + "\r\n\r\n").getBytes());
                out.write(jpeg);
                out.write("\r\n".getBytes());
                out.flush();
            }
        }
        catch (IOException e)
        {
            // Reached when the client disconnects or close shuts its socket mid-write; either way
            // the finally block drops the client.
            Utilities.LogDebug("Client gone: " + e);
        }
        catch (InterruptedException e)
        {
            Utilities.LogDebug(e.toString());
        }
        finally
        {
            synchronized (this)
            {
                clients.remove(client);
            }
            try
            {
                client.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void close()
    {
        try
        {
            // Closing the listening socket first ends the accept loop in run.
            serverSocket.close();
            synchronized (this)
            {
                closed = true;
                notifyAll();
                for (Socket client : clients)
                    client.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
