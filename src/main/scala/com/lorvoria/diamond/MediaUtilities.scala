/*
 * Maps MIME type strings, including nonstandard aliases such as short file-extension forms, to
 * spray MediaType values, and falls back to a generic binary type for anything not in a fixed
 * table. Lookups are exact, case-sensitive matches on the string.
 */
package com.lorvoria.diamond

import spray.http.MediaTypes._
import spray.http.MediaType

object MediaUtilities {

  /**
   * Several aliases collapse to one type, e.g. "image/jpg", "image/jpe" and "image/jpeg" all yield
   * image/jpeg. The last two entries are built with MediaType.custom instead of predefined
   * constants.
   */
  private val mimeTypesMap = Map(
    "image/gif" -> `image/gif`,
    "image/png" -> `image/png`,
    "image/webp" -> `image/webp`,
    "image/rgb" -> `image/x-rgb`,
    "image/x-rgb" -> `image/x-rgb`,
    "image/pict" -> `image/pict`,
    "image/pic" -> `image/pict`,
    "image/x-pict" -> `image/x-pict`,
    "image/pct" -> `image/x-pict`,
    "image/pcx" -> `image/x-pcx`,
    "image/x-pcx" -> `image/x-pcx`,
    "image/xbm" -> `image/x-xbitmap`,
    "image/x-xbitmap" -> `image/x-xbitmap`,
    "image/xpm" -> `image/x-xpixmap`,
    "image/x-xpixmap" -> `image/x-xpixmap`,
    "image/tif" -> `image/tiff`,
    "image/tiff" -> `image/tiff`,
    "image/ico" -> `image/x-icon`,
    "image/x-icon" -> `image/x-icon`,
    "image/bmp" -> `image/x-ms-bmp`,
    "image/x-ms-bmp" -> `image/x-ms-bmp`,
    "image/svg" -> `image/svg+xml`,
    "image/svgz" -> `image/svg+xml`,
    "image/svg+xml" -> `image/svg+xml`,
    "image/jpg" -> `image/jpeg`,
    "image/jpe" -> `image/jpeg`,
    "image/jpeg" -> `image/jpeg`,
    "image/qif" -> `image/x-quicktime`,
    "image/qti" -> `image/x-quicktime`,
    "image/qtif" -> `image/x-quicktime`,
    "image/x-quicktime" -> `image/x-quicktime`,
    "image/x-eps" -> MediaType.custom("image/x-eps"),
    "image/x-tga" -> MediaType.custom("image/x-tga")
  )

  def getMimeType(mime: String): MediaType = {
    mimeTypesMap.get(mime) match {
      case Some(value) => value
      // Any string missing from the table, e.g. "IMAGE/PNG" or "image/heic", returns
      // application/octet-stream instead of failing.
      case None => `application/octet-stream`
    }
  }
}
