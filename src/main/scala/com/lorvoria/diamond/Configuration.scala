/*
 * Builds the application's Typesafe Config inside scalaz IO from three sources: an optional config
 * named by system properties, a fixed file under /opt, and the classpath defaults from
 * ConfigFactory.load. getConfig runs each loader in order and then picks how they combine.
 */
package com.lorvoria.diamond

import scalaz.effect._
import com.typesafe.config._
import java.net.{MalformedURLException, URL}

class Configuration {

  private def propertiesConfig(): IO[Option[Config]] = IO {
    try {
      val url = new URL(System.getProperty("config.url"))
      Some(ConfigFactory.parseURL(url))
    } catch {
      // An unset config.url gives new URL(null), which also lands here, so the config.file
      // property is tried next.
      case e:MalformedURLException =>
        try {
          val file = Utilities.getVfsFile(System.getProperty("config.file"))
          Some(ConfigFactory.parseFile(file))
        } catch {
          case e: Throwable => None
        }
      case e: Throwable => None
    }
  }
  private def optionalConfig(config: java.io.File): IO[Config] = IO(ConfigFactory.parseFile(config))

  private def configFile(path: String): IO[java.io.File] = IO(new java.io.File(path))

  private def referenceConfig: IO[Config] = IO(ConfigFactory.load())

  def getConfig(): IO[Config] = for {
    systemPropsConfig <- propertiesConfig()
    optFile <- configFile("/opt/lorvoria/application.conf")
    optConfig <- optionalConfig(optFile)
    defaultConfig <- referenceConfig
  } yield systemPropsConfig match {
      case Some(c) => defaultConfig.withFallback(c)
      case None => optConfig.withFallback(defaultConfig)
    }
}
