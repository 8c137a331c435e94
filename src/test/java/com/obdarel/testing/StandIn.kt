package com.obdarel.testing

import app.net.Endpoints
import server.StandInServer

/**
 * Starts the stand-in server of stubs/server once per JVM and points the app's fixed URLs at it
 * (obdarel.baseUrl); call it before the app builds its clients (e.g. in @Before).
 */
object StandIn {
    fun start(): String = StandInServer.start().also { System.setProperty(Endpoints.BASE_URL_PROPERTY, it) }
}
