/*
 * Binds a ConfigContainer in an in-memory JNDI context and checks that Jndi.configFromContainer
 * turns its map into a Typesafe Config.
 */
package com.lorvoria.diamond

import javax.naming.InitialContext
import com.lorvoria.tupperware.ConfigContainer
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

class JndiTest {
  // simple-jndi's in-memory context stands in for the application server's JNDI.
  System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory")
  // The shared flag lets each new InitialContext see what an earlier one bound.
  System.setProperty("org.osjava.sj.jndi.shared", "true")

  @Test def configFromContainerSplitsTheOriginsAndKeepsOtherKeys(): Unit = {
    // The origins value holds two URLs joined by "!", which the loader splits into a two-element
    // list; other keys stay plain strings.
    val map = Map("lorvoria.allowed-origins.origins" -> "http://a.example!http://b.example", "service.name" -> "drill")
    new InitialContext().rebind("lorvoria-config", new ConfigContainer(map.asJava))
    val config = new Jndi().configFromContainer("lorvoria-config").unsafePerformIO()
    assertEquals(List("http://a.example", "http://b.example"), config.getStringList("lorvoria.allowed-origins.origins").asScala.toList)
    assertEquals("drill", config.getString("service.name"))
  }

  @Test def anUnboundNameGivesAnEmptyConfig(): Unit = {
    assertTrue(new Jndi().configFromContainer("nothing-here").unsafePerformIO().isEmpty)
  }
}
