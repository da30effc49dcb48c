package com.lorvoria.tupperware

/**
 * The object that a JNDI context holds for this library: configuration keys and their values.
 */
class ConfigContainer(map: java.util.Map[String, String]) {
  def getMap(): java.util.Map[String, String] = map
}
