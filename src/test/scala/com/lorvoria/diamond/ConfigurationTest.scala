/*
 * Tests that Configuration's loader follows the config.url and then config.file system properties
 * and otherwise yields the defaults, and that Utilities.getVfsFile turns a file URL into a File.
 * Each load sets at most one property, and clear removes both afterwards.
 */
package com.lorvoria.diamond

import java.io.File
import java.nio.file.Files
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.{After, Test}

class ConfigurationTest {
  @After def clear(): Unit = {
    System.clearProperty("config.url")
    System.clearProperty("config.file")
    ConfigFactory.invalidateCaches()
  }

  /**
   * A null property loads with no override set; clearing Typesafe Config's caches first makes it
   * reread the system properties.
   */
  def load(property: String, value: String) = {
    if (property != null) System.setProperty(property, value)
    ConfigFactory.invalidateCaches()
    new Configuration().getConfig().unsafePerformIO()
  }

  @Test def getConfigReadsConfigUrlThenConfigFileThenDefaults(): Unit = {
    val file = File.createTempFile("diamond", ".conf")
    Files.write(file.toPath, "diamond.greeting = hello\n".getBytes("UTF-8"))
    assertEquals("hello", load("config.url", file.toURI.toString).getString("diamond.greeting"))
    clear()
    assertEquals("hello", load("config.file", file.getPath).getString("diamond.greeting"))
    clear()
    val defaults = load(null, null)
    assertFalse(defaults.hasPath("diamond.greeting"))
    assertTrue(defaults.hasPath("spray.can"))
    file.delete()
  }

  @Test def getVfsFileDropsTheScheme(): Unit = {
    assertEquals(new File("/tmp/a/b.conf"), Utilities.getVfsFile("file:///tmp/a/b.conf"))
  }
}
