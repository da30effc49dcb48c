/*
 * Holds a list of origin strings, read from and written to JSON as an object with one "value"
 * field.
 */
package com.lorvoria.diamond

import argonaut._
import Argonaut._
case class AllowedOrigins(value: List[String])

object AllowedOrigins {
  implicit def AllowedOriginsCodec = casecodec1(AllowedOrigins.apply, AllowedOrigins.unapply)("value")
}
