/*
 * Drives ExampleRoutes through spray's route testkit to check the CORS headers, origin checks,
 * preflight handling and version gate of DrillingService. Requests go through sealedRoute, so
 * rejections come back as HTTP statuses, while one unsealed call shows a rejection as an unhandled
 * request.
 */
package com.lorvoria.diamond

import org.junit.Assert._
import org.junit.{After, Test}
import spray.http._
import spray.http.HttpHeaders._
import spray.http.StatusCodes._
import spray.testkit.{RouteTest, TestFrameworkInterface}
import com.lorvoria.diamond.example.ExampleRoutes

class DrillingServiceTest extends RouteTest with TestFrameworkInterface {
  def failTest(msg: String) = throw new AssertionError(msg)
  @After def after(): Unit = cleanUp()

  val service = new ExampleRoutes {
    val allowedOrigins = List("http://a.example")
    def actorRefFactory = system
  }
  import service.VersionNotSupportedRejectionHandler
  val sealedRoute = service.sealRoute(service.route)
  def from(origin: String) = addHeader(Origin(List(HttpOrigin(origin))))
  def value(name: String) = header(name).map(_.value)

  @Test def corsLetsListedOriginsGetAndPostOnly(): Unit = {
    Get("/1/origins") ~> from("http://a.example") ~> sealedRoute ~> check {
      assertEquals(OK, status)
      assertEquals("http://a.example", responseAs[String])
      assertEquals(Some("http://a.example"), value("Access-Control-Allow-Origin"))
      assertEquals(Some("true"), value("Access-Control-Allow-Credentials"))
      assertEquals(Some("GET,PUT,POST,DELETE,OPTIONS"), value("Access-Control-Allow-Methods"))
      assertEquals(Some("3600"), value("Access-Control-Max-Age"))
    }
    val form = MultipartFormData(Seq(BodyPart(HttpEntity("hello"), "message")))
    Post("/1/echo", form) ~> from("http://a.example") ~> sealedRoute ~> check {
      assertEquals("hello", responseAs[String])
    }
    // An origin missing from the list is answered with 403, not passed on to the inner routes.
    Get("/1/origins") ~> from("http://b.example") ~> sealedRoute ~> check { assertEquals(Forbidden, status) }
    // Unsealed, the rejected PUT shows up as handled being false rather than as a status code.
    Put("/1/origins") ~> service.route ~> check { assertFalse(handled) }
  }

  @Test def preflightNamesTheRequestedHeaders(): Unit = {
    Options("/1/origins") ~> addHeader("Access-Control-Request-Headers", "X-Foo") ~> sealedRoute ~> check {
      assertEquals(OK, status)
      // The requested X-Foo is appended after ", " to the allowed headers; a preflight without
      // Access-Control-Request-Headers gets 400.
      assertTrue(value("Access-Control-Allow-Headers").get.endsWith(", X-Foo"))
    }
    Options("/1/origins") ~> sealedRoute ~> check { assertEquals(BadRequest, status) }
  }

  @Test def versionGateRefusesOtherVersions(): Unit = {
    Get("/3/origins") ~> sealedRoute ~> check {
      assertEquals(NotImplemented, status)
      assertEquals("Version 3 not supported", responseAs[String])
    }
    Get("/1/origins") ~> sealedRoute ~> check { assertEquals(OK, status) }
  }
}
