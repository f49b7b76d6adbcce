/*
 * Resets the browser after each test that succeeds, fails, is canceled or is pending, and ignores
 * every other event, such as test starts and suite events.
 */
package ru.evvirex.selenide.reporter

import com.codeborne.selenide.{Selenide, WebDriverRunner}
import org.scalatest.Reporter
import org.scalatest.events._

class BrowserStrategy extends Reporter {
  override def apply(event: Event): Unit = {

    event match {
      case _: TestSucceeded => closeOrClear()
      case _: TestFailed => closeOrClear()
      case _: TestCanceled => closeOrClear()
      case _: TestPending => closeOrClear()
      case _ =>
    }

  }

  private def closeOrClear(): Unit = {
    // Closing wins over clearing; with the flag off and no started driver, nothing happens.
    if (BrowserStrategy.closeBrowse) {
      WebDriverRunner.closeWebDriver()
    } else if (WebDriverRunner.hasWebDriverStarted) {
      WebDriverRunner.clearBrowserCache()
      Selenide.clearBrowserCookies()
      Selenide.clearBrowserLocalStorage()
    }
  }

}

object BrowserStrategy {
  /**
   * Shared by all instances and false by default, so the browser stays open and is only cleared
   * between tests.
   */
  var closeBrowse = false
}
