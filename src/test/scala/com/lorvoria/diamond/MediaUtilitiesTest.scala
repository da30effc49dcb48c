/*
 * Checks that getMimeType maps image/jpg to image/jpeg, keeps a custom type, and falls back to
 * octet-stream for upper-case names.
 */
package com.lorvoria.diamond

import org.junit.Assert._
import org.junit.Test
import spray.http.MediaTypes._

class MediaUtilitiesTest {
  @Test def getMimeTypeMapsAliasesAndFallsBack(): Unit = {
    assertEquals(`image/jpeg`, MediaUtilities.getMimeType("image/jpg"))
    assertEquals("image/x-tga", MediaUtilities.getMimeType("image/x-tga").value)
    assertEquals(`application/octet-stream`, MediaUtilities.getMimeType("IMAGE/PNG"))
  }
}
