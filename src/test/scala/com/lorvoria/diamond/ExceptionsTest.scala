/*
 * Checks that Exceptions.exceptionHandler runs a block and returns Right for its value, Left for
 * an exception of the given class, and rethrows any other exception.
 */
package com.lorvoria.diamond

import org.junit.Assert._
import org.junit.Test

class ExceptionsTest {
  @Test def exceptionHandlerCatchesOnlyTheGivenClass(): Unit = {
    assertEquals(Right(1), Exceptions.exceptionHandler(classOf[NumberFormatException])("1".toInt))
    assertTrue(Exceptions.exceptionHandler(classOf[NumberFormatException])("x".toInt).left.get.isInstanceOf[NumberFormatException])
    try {
      Exceptions.exceptionHandler(classOf[NumberFormatException])(sys.error("other"))
      fail("a RuntimeException should propagate")
    } catch { case e: RuntimeException => assertEquals("other", e.getMessage) }
  }
}
