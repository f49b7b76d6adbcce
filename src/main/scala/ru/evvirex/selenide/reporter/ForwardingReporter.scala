/*
 * Sends each ScalaTest event on to the wrapped reporter and three helper reporters, and forwards
 * dispose to the wrapped reporter.
 */
package ru.evvirex.selenide.reporter

import org.scalatest.events.Event
import org.scalatest.{Reporter, ResourcefulReporter}

class ForwardingReporter(originalReporter: Reporter,
                         textReport: TextReport,
                         screenShooter: ScreenShooter,
                         browserStrategy: BrowserStrategy) extends ResourcefulReporter {

  override def dispose() {
    originalReporter match {
      case rr: ResourcefulReporter =>
        rr.dispose()
      case _ =>
    }
  }

  override def apply(event: Event) {
    // Order matters: the browser is reset last, after the screenshot context has been finished.
    originalReporter(event)
    textReport(event)
    screenShooter(event)
    browserStrategy(event)
  }
}
