package com.lorvoria.argonaut.integration

import argonaut._
import spray.http.{HttpCharsets, HttpEntity, MediaTypes}
import spray.httpx.unmarshalling.Unmarshaller

object ArgonautSupport {

  /**
   * Reads a JSON body into any type with a DecodeJson. A body that does not decode fails as
   * MalformedContent.
   */
  implicit def argonautUnmarshaller[T: DecodeJson]: Unmarshaller[T] =
    Unmarshaller[T](MediaTypes.`application/json`) {
      case x: HttpEntity.NonEmpty =>
        Parse.decodeEither[T](x.asString(HttpCharsets.`UTF-8`)).fold(e => throw new IllegalArgumentException(e), identity)
    }
}
