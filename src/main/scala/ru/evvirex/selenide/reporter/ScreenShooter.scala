/*
 * Opens a screenshot context named by suite and test when a test starts and closes it on every
 * other event, logging the screenshot message for some passed and failed tests.
 */
package ru.evvirex.selenide.reporter

import java.util.logging.Logger

import com.codeborne.selenide.Screenshots
import com.codeborne.selenide.ex.{ErrorMessages, UIAssertionError}
import org.scalatest.Reporter
import org.scalatest.events._

class ScreenShooter extends Reporter {

  private val log = Logger.getLogger(getClass.getName)

  override def apply(event: Event): Unit = event match {
    case starting: TestStarting =>
      Screenshots.startContext(starting.suiteName, starting.testName)
    case _: TestSucceeded => {
      if (ScreenShooter.captureSuccessfulTests)
        log.info(ErrorMessages.screenshot)
      Screenshots.finishContext()
    }
    case failed: TestFailed => {
      // A failure logs the message unless its throwable is a UIAssertionError; a failure with no
      // throwable logs it too.
      if (!failed.throwable.exists(_.isInstanceOf[UIAssertionError]))
        log.info(ErrorMessages.screenshot)
      Screenshots.finishContext()
    }
    case _ => Screenshots.finishContext()

  }

}

object ScreenShooter {
  /**
   * The underscore initializer makes this false by default.
   */
  var captureSuccessfulTests: Boolean = _
}
