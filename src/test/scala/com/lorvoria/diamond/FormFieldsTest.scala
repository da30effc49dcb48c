/*
 * Tests FormFields helpers that read named fields and part headers from multipart body parts, and
 * that build text/plain UTF-8 form-data parts from an optional map, giving None for an absent map,
 * an absent key or an empty value.
 */
package com.lorvoria.diamond

import org.junit.Assert._
import org.junit.Test
import spray.http._

class FormFieldsTest {
  val parts = Seq(BodyPart(HttpEntity("hello"), "message"), BodyPart(HttpEntity("x"), "other"))

  @Test def readsFieldsAndHeadersOfParts(): Unit = {
    assertEquals(Some("hello"), FormFields.getFormFieldValue(parts, "message"))
    assertEquals(None, FormFields.getFormFieldValue(parts, "missing"))
    assertEquals("hello", FormFields.getFormFieldValueAsString(parts, "message"))
    // A missing field reads as the empty string rather than failing.
    assertEquals("", FormFields.getFormFieldValueAsString(parts, "missing"))
    val quoted = FormFields.makeOptionBodyPartQuotes("title", Some(Map("title" -> "Dr")))
    // The upper-case name still finds the Content-Disposition header, and an absent header reads
    // as "unknown".
    assertEquals("form-data; name=\"title\"", FormFields.getHeaderValue(quoted, "CONTENT-DISPOSITION"))
    assertEquals("unknown", FormFields.getHeaderValue(quoted, "X-Missing"))
  }

  @Test def buildsPartsOnlyForNonEmptyValues(): Unit = {
    val others = Some(Map("title" -> "Dr", "blank" -> ""))
    assertEquals(None, FormFields.makeOptionBodyPart("title", None))
    assertEquals(None, FormFields.makeOptionBodyPart("missing", others))
    // blank maps to "", so neither builder makes a part for it.
    assertEquals(None, FormFields.makeOptionBodyPart("blank", others))
    assertEquals(None, FormFields.makeOptionBodyPartQuotes("blank", others))
    val part = FormFields.makeOptionBodyPart("title", others).get
    assertEquals(Some("title"), part.name)
    assertEquals("form-data", part.headers.collectFirst { case d: HttpHeaders.`Content-Disposition` => d.dispositionType }.get)
    assertEquals(ContentType(MediaTypes.`text/plain`, HttpCharsets.`UTF-8`), part.entity.asInstanceOf[HttpEntity.NonEmpty].contentType)
    assertEquals("Dr", part.entity.asString)
  }
}
