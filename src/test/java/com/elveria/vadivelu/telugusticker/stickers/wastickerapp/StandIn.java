package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import java.io.IOException;

import standin.StandInServer;

/** Starts the stand-in server of stubs/ and points the app's URL settings at it. */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.startAll(0);
        String base = server.baseUrl();
        return server;
    }
}
