package com.obdarel.testing

import app.net.Endpoints
import server.StandInServer

/**
 * Starts the stand-in server of stubs/server once per JVM and points the app's fixed URLs at it
 * (obdarel.baseUrl). StandInServerPlugin calls it before each test's application is created; it also
 * gives a test the server's base URL.
 */
object StandIn {
    /**
     * Each call sets the property again to the URL that start returns.
     */
    fun start(): String = StandInServer.start().also { System.setProperty(Endpoints.BASE_URL_PROPERTY, it) }
}
