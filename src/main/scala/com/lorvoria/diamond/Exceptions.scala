package com.lorvoria.diamond

import scala.util.control.Exception._

object Exceptions {
  // Runs block, returning an exception of the given type as Left instead of throwing it.
  def exceptionHandler[E <: Throwable, T](eType: Class[E])(block: => T): Either[E, T] = {
    // The cast is needed because either yields Left as Throwable. Exceptions of other types still
    // propagate.
    catching(eType).either(block).asInstanceOf[Either[E, T]]
  }
}
