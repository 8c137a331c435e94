package com.obdarel.start;

/** Starts and stops the stand-in server of stubs/server for the start command. */
final class StandInServer {

  private StandInServer() {}

  /** Starts the stand-in server on a free local port and returns its base URL. */
  static String start() throws java.io.IOException {
    return server.StandInServer.start();
  }

  static void stop() {
    server.StandInServer.stop();
  }
}
