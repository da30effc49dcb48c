/*
 * Serves a JSON body from a local HTTP server and checks that WireLine.retrieveOrigins reads the
 * list under "value" from the URL in lorvoria.allowed-origins.url, and throws a PipelineException
 * for a body without it.
 */
package com.lorvoria.diamond

import java.net.InetSocketAddress
import akka.actor.ActorSystem
import com.sun.net.httpserver.{HttpExchange, HttpHandler, HttpServer}
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test

class WireLineTest {
  @Test def retrieveOriginsReadsTheServedListAndThrowsOnOtherBodies(): Unit = {
    var body = """{"value": ["http://a.example", "http://b.example"]}"""
    // Port 0 picks a free port, which is read back into the config URL; body is a var, so the
    // handler serves whatever it holds when each request arrives.
    val server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/origins", new HttpHandler {
      def handle(exchange: HttpExchange): Unit = {
        val bytes = body.getBytes("UTF-8")
        exchange.getResponseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.length)
        exchange.getResponseBody.write(bytes)
        exchange.close()
      }
    })
    server.start()
    System.setProperty("lorvoria.allowed-origins.url", s"http://127.0.0.1:${server.getAddress.getPort}/origins")
    // Clearing the caches makes the new URL property visible to the next config load.
    ConfigFactory.invalidateCaches()
    implicit val system = ActorSystem("wireline")
    try {
      assertEquals(List("http://a.example", "http://b.example"), WireLine.retrieveOrigins)
      body = """{"origins": []}"""
      try { WireLine.retrieveOrigins; fail("no origins expected") } catch { case e: spray.httpx.PipelineException => }
    } finally {
      system.terminate()
      server.stop(0)
      System.clearProperty("lorvoria.allowed-origins.url")
      ConfigFactory.invalidateCaches()
    }
  }
}
