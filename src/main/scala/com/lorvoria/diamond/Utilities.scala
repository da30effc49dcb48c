/*
 * Resolves a path through Commons VFS and returns a java.io.File built from the resolved name's
 * path.
 */
package com.lorvoria.diamond

import org.apache.commons.vfs2.VFS
import java.io.File

object Utilities {

  def getVfsFile(path: String): File = {
    val fsm = VFS.getManager
    val fileObject = fsm.resolveFile(path)
    new File(fileObject.getName.getPath)
  }
}
