package com.obdarel.start;

/** Starts and stops the stand-in server of stubs/server for the start command. */
final class StandInServer {

  private StandInServer() {}

  /** Returns the server's base URL, or null while stubs/server does not exist yet. */
  static String start() {
    return null;
  }

  static void stop() {}
}
