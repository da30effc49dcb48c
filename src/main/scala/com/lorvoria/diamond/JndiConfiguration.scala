/*
 * Reads a ConfigContainer's string map from JNDI, rewrites known keys through MapConfigLoader, and
 * turns the result into a Typesafe Config. The path is properties, then MapConfigLoader.parse,
 * then configFromContainer's parseMap, and all of it is deferred in scalaz IO until the IO runs.
 */
package com.lorvoria.diamond

import com.lorvoria.tupperware.ConfigContainer
import com.typesafe.config._
import scalaz.effect.IO
import javax.naming.InitialContext
import scala.collection.mutable

class Jndi {
  def properties(ctxName: String): IO[collection.mutable.Map[String, Object]] =  IO {
    println("attempting to lookup context:" + ctxName)
    try {
      val ctx = new InitialContext()
      val c = ctx.lookup(ctxName).asInstanceOf[ConfigContainer]
      import scala.collection.JavaConversions.mapAsScalaMap
      MapConfigLoader.parse(mapAsScalaMap(c.getMap()))
    } catch {
      // Any lookup, cast or parse failure is printed and gives an empty map, so
      // configFromContainer then yields an empty Config.
      case a:Throwable => {
        println("no data, exception occured,  exception: ") 
        a.printStackTrace()
        mutable.Map()
      }
    }
  }

  def configFromContainer(ctxName: String): IO[Config] = for {
    p <- properties(ctxName)
  } yield ConfigFactory.parseMap(scala.collection.JavaConversions.mutableMapAsJavaMap(p))

}

object MapConfigLoader {
  def parse(mapData: mutable.Map[String, String]):  mutable.Map[String, Object] = mapData map {
    // The value is split on "!" into a list; "a.com!b.com" gives the list "a.com", "b.com".
    case ("lorvoria.allowed-origins.origins", v) => ("lorvoria.allowed-origins.origins", java.util.Arrays.asList(v.split("!"): _*))
    // Every other entry passes through unchanged, so parseMap sees its value as a plain string
    // setting.
    case other => other
  }
}
