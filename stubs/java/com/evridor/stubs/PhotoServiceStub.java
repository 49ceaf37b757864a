/*
 * Stand-in for the web host of the places' photos, answering on this machine. The replacement
 * server puts its address (the system property evridor.photos.url) in front of each photo of
 * the town data. Each photo is a plain PNG of one colour, taken from the path asked for.
 */
package com.evridor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class PhotoServiceStub {

    /** The size of every photo served. */
    public static final int WIDTH = 160, HEIGHT = 120;

    private final HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. */
    public PhotoServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/photos/", this::photo);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/photos";
    }

    public void stop() {
        server.stop(0);
    }

    private void photo(HttpExchange e) throws IOException {
        if (!e.getRequestURI().getPath().endsWith(".png")) {
            e.sendResponseHeaders(404, -1);
            e.close();
            return;
        }
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        int colour = e.getRequestURI().getPath().hashCode() & 0xffffff;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        e.getResponseHeaders().set("Content-Type", "image/png");
        e.sendResponseHeaders(200, png.size());
        try (OutputStream out = e.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
