/*
 * Builds spray directives that add CORS headers to responses, answer OPTIONS preflight requests
 * and reject requests whose Origin is not in `allowedOrigins`. They also turn an unsupported
 * numeric version prefix in the path into a 501 response. `postWithCors` chains request logging,
 * the method filter and the CORS step, in that order.
 */
package com.lorvoria.diamond

import spray.http.HttpHeaders._
import spray.http.StatusCodes._
import spray.routing._
import spray.routing.directives.LoggingMagnet

import spray.routing.RejectionHandler.Default
import spray.http.HttpMethods

case class VersionNotSupportedRejection(versionNotImplemented: Int) extends Rejection

trait DrillingService extends HttpService with Versioning {

  val allowedOrigins: List[String]
  def methods: List[String] = List("GET", "PUT", "POST", "DELETE", "OPTIONS")
  def headers: List[String] = List("X-CSRF-Token", "Accept", "Accept-Version", "Content-Length",
                                                    "Content-Type")
  val maxage: Int = 3600

  private val corsSeq = List(
      RawHeader("Access-Control-Allow-Credentials","true"),
      RawHeader("Access-Control-Allow-Methods",methods.mkString(",")),
      RawHeader("Access-Control-Max-Age",maxage.toString)
    )

  private val extractAllowHeaders: Directive1[String] = headerValueByName("Access-Control-Request-Headers")

  // Lets POST and GET through, answers OPTIONS preflights and rejects every other method
  private val methodAndOptionOnly =
     // OPTIONS completes the request inside `optionsResponse`, so the wrapped route never runs for
     // a preflight.
     extract(e => e.request.method).flatMap[shapeless.HNil] {
      case HttpMethods.POST    => pass
      case HttpMethods.GET     => pass
      case HttpMethods.OPTIONS => optionsResponse
      case _       => reject
    } & cancelAllRejections(ofType[MethodRejection])

  private def respondWithCors = extractOrigin.flatMap {
    origin =>
      origin.fold(corsResponse(None)){ o =>
        // Only the first origin in the header is compared, by its string form. A request without
        // an Origin header still gets the CORS headers, but no Allow-Origin.
        if(allowedOrigins.contains(o.originList.head.toString)) corsResponse(origin)
        else reject(AuthorizationFailedRejection)
      }
  }

  /**
   * `corsHeaders` is the outer directive, so responses that `handleRejections` builds from
   * rejections still carry the CORS headers.
   */
  private def corsResponse(o: Option[Origin]) =  corsHeaders(o) & handleRejections(Default)

  private def corsHeaders(origin: Option[Origin]) = origin match {
    case Some(o) => respondWithHeaders(corsSeq ++ List(RawHeader("Access-Control-Allow-Origin",o.originList.head.toString)))
    case None    => respondWithHeaders(corsSeq)
  }

  private def extractOrigin = optionalHeaderValueByType[Origin]()

  def optionsResponse: Directive0 = {

    extractAllowHeaders.flatMap {
      case a =>
        // The client's requested headers are appended after the fixed list, e.g.
        // "X-CSRF-Token,...,Content-Type, Authorization".
        respondWithHeaders(RawHeader("Access-Control-Allow-Headers",headers.mkString(",") + ", "+ a)) &
        respondWithCors &
        complete(OK)
    }

  }

  val customLogging = logRequest(LoggingMagnet.forMessageFromMarker("tbio"))
  val postWithCors = customLogging & methodAndOptionOnly & respondWithCors
  /**
   * The same directive as `postWithCors`.
   */
  val getWithCors  = postWithCors
}

trait Versioning extends HttpService {

  def unsupportedVersions(supported: String): Route =
    unmatchedPath { p =>
      // A matching version rejects with no reasons, leaving the decision to other routes. A
      // non-numeric `supported` throws from `toInt`.
      pathPrefix(IntNumber) { i =>
        if(i != supported.toInt)
          reject(VersionNotSupportedRejection(i))
        else reject()
      }
    }

  implicit val VersionNotSupportedRejectionHandler = RejectionHandler {
    // With `supported` "2", a request to "/3/..." gets 501 "Version 3 not supported".
    case VersionNotSupportedRejection(i) :: _ => complete(NotImplemented -> s"Version $i not supported")
  }

}
