/*
 * Reads a URL from configuration, issues a GET to it, and unmarshals the reply into AllowedOrigins
 * using the imported Argonaut support. The caller's thread blocks until the reply arrives.
 */
package com.lorvoria.diamond

import akka.actor.ActorSystem
import scalaz.effect.IO
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}
import spray.client.pipelining._
import com.lorvoria.argonaut.integration.ArgonautSupport

object WireLine {
  import ArgonautSupport._
  import AllowedOrigins._

  def retrieveOrigins(implicit system: ActorSystem): List[String] = {
    import system.dispatcher

    val pipeline = (
        sendReceive
          ~> unmarshal[AllowedOrigins]
      )

    val response: Future[AllowedOrigins] = pipeline(Get(readUrlConfig))

    val timeout: FiniteDuration = 30 seconds
    // Waits up to 30 seconds; a timeout or failed request is thrown from here.
    val origin: AllowedOrigins = Await.result(response, timeout)
    origin.value
  }

  private def readUrlConfig: String = {
    val config = new Configuration
    val loc = for {
      c <- config.getConfig
      l <- IO(c.getString("lorvoria.allowed-origins.url"))
    } yield l

    loc.unsafePerformIO()
  }

}
