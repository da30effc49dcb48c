package com.lorvoria.diamond.example

import akka.actor.{ActorSystem, Props}
import akka.io.IO
import spray.can.Http
import spray.http.MultipartFormData
import spray.routing.HttpServiceActor
import com.lorvoria.diamond._

/**
 * Version 1 of a small service: GET /1/origins lists the allowed origins, POST /1/echo answers the
 * "message" field of a multipart form. Other versions answer 501.
 */
trait ExampleRoutes extends DrillingService {
  val route =
    unsupportedVersions("1") ~ pathPrefix("1") {
      postWithCors {
        (path("origins") & get) {
          complete(allowedOrigins.mkString("\n"))
        } ~
        (path("echo") & post) {
          entity(as[MultipartFormData]) { form =>
            complete(FormFields.getFormFieldValueAsString(form.fields, "message"))
          }
        }
      }
    }
}

class ExampleService(val allowedOrigins: List[String]) extends HttpServiceActor with ExampleRoutes {
  def receive = runRoute(route)
}

object Example extends App {
  implicit val system = ActorSystem("example")
  val service = system.actorOf(Props(new ExampleService(WireLine.retrieveOrigins)))
  IO(Http) ! Http.Bind(service, "localhost", 8080)
}
