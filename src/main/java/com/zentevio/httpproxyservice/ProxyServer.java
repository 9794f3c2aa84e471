package com.zentevio.httpproxyservice;

import com.zentevio.device.DeviceInfo;
import com.zentevio.player.PlayerStorage;
import com.zentevio.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The local HTTP proxy that the player streams tracks through: listens on a free port of this
 * device's loopback address (stored as the playback port) and serves each connection on its own
 * ProxyThread.
 */
public class ProxyServer implements Runnable {

    private static final String TAG = Logger.createTag();

    private final DeviceInfo deviceInfo;
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;

    public ProxyServer(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public synchronized void start() {
        // A second start while listening does nothing. After shutdown the field is null, so start
        // listens again on a new port.
        if (serverSocket != null) {
            return;
        }
        try {
            // Port 0 lets the system pick a free port, and up to 50 connections can queue.
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Logger.error(TAG, "Proxy server could not listen", e);
            return;
        }
        // The port is stored only after a successful bind; a failed bind stores nothing and starts
        // no thread.
        PlayerStorage.setPlaybackPort(serverSocket.getLocalPort());
        acceptThread = new Thread(this, "ProxyServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** The port the proxy listens on; -1 when it doesn't. */
    public int getPort() {
        ServerSocket socket = serverSocket;
        return socket == null ? -1 : socket.getLocalPort();
    }

    @Override
    public void run() {
        ServerSocket socket = serverSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new ProxyThread(client, deviceInfo).start();
            } catch (IOException e) {
                // An accept that fails because shutdown closed the socket is not logged. Other
                // failures are logged and the loop keeps accepting.
                if (!socket.isClosed()) {
                    Logger.error(TAG, "Proxy server accept failed", e);
                }
            }
        }
    }

    public synchronized void shutdown() {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.warn(TAG, "Proxy server close failed", e);
            }
        }
    }
}
