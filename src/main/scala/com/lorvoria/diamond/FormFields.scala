package com.lorvoria.diamond

import spray.http.BodyPart
import spray.http.HttpEntity
import spray.http._
import MediaTypes._
import HttpCharsets._
import spray.http.HttpHeaders.RawHeader
import spray.http.HttpHeaders.`Content-Disposition`

object FormFields {

  /**
   * Return a form field value
   * @param formFieldsData A seq of BodyPart objects
   * @param fieldName The form field name
   * @return The value, if any, associated with the named field
   */
  def getFormFieldValue(formFieldsData: Seq[spray.http.BodyPart], fieldName: String): Option[String] = {
    // Every part checked before the match must have a name, since .get throws on an unnamed part.
    val field = formFieldsData find { item =>
      item.name.get == fieldName
    }

    field match {
      case Some(value) =>
        Some(value.entity.data.asString)
      case None => None
    }
  }

  /**
   * Return a form field value
   * @param formFieldsData A seq of BodyPart objects
   * @param fieldName The form field name
   * @return The value of the named field, or empty string if not found.
   */
  def getFormFieldValueAsString(formFieldsData: Seq[spray.http.BodyPart], fieldName: String): String = {
    // Unlike getFormFieldValue, a missing field gives "", which callers cannot tell apart from an
    // empty value.
    val field = formFieldsData find { item =>
      item.name.get == fieldName
    }

    field match {
      case Some(value) =>
        value.entity.data.asString
      case None => ""
    }
  }

  /**
   * Return a header value
   * @param bodyPart An Option value containing a BodyPart object
   * @param header The name of the header
   * @return The value for the named header
   */
  def getHeaderValue(bodyPart: Option[BodyPart], header: String): String = {
    // The bodyPart must be Some, or .get throws. The name match ignores case.
    val h: Option[HttpHeader] = bodyPart.get.headers find { _.lowercaseName == header.toLowerCase() }

    h match {
      case Some(header) => header.value
      case None => "unknown"
    }
  }

  /**
   * Returns "" when there is no map or no such key.
   */
  def getValueFromOthersMap(others: Option[Map[String, String]], fieldName: String): String = {
    others match {
      case None => ""
      case Some(othersMap) =>
        othersMap.get(fieldName) match {
          case Some(v) => v
          case None => ""
        }
    }
  }

  def makeOptionBodyPart(fieldName: String, others: Option[Map[String, String]]): Option[spray.http.BodyPart] = {
    val fieldValue = FormFields.getValueFromOthersMap(others, fieldName)
    // Empty values produce no part, so blank fields are left out of the form.
    if (fieldValue.isEmpty())
      None
    else {
      val header = `Content-Disposition`("form-data", Map("name" -> fieldName))
      Some(BodyPart(HttpEntity(`text/plain` withCharset `UTF-8`, fieldValue), Seq(header)))
    }
  }

  def makeOptionBodyPartQuotes(fieldName: String, others: Option[Map[String, String]]): Option[spray.http.BodyPart] = {
    val formFieldValue = FormFields.getValueFromOthersMap(others, fieldName)
    if (formFieldValue.isEmpty())
      None
    else {
      // Sent verbatim with the name quoted by hand; "title" gives form-data; name="title". The
      // name is not escaped.
      val disposition = "form-data; name=\"" + fieldName + "\""
      val header = RawHeader("Content-Disposition", disposition)
      Some(BodyPart(HttpEntity(`text/plain` withCharset `UTF-8`, formFieldValue), Seq(header)))
    }
  }
}
