/*
 * Fills a SimpleReport between a test's start and its success or failure, as two global switches
 * allow.
 */
package ru.evvirex.selenide.reporter

import com.codeborne.selenide.logevents.SimpleReport
import org.scalatest.Reporter
import org.scalatest.events._

class TextReport extends Reporter {

  protected var report: SimpleReport = new SimpleReport()

  override def apply(event: Event) {
    event match {
      case _: TestStarting =>
        if (TextReport.onFailedTest || TextReport.onSucceededTest)
          report.start()
      case succeeded: TestSucceeded =>
        if (TextReport.onSucceededTest)
          // A passed test is named by testText and a failed one by testName.
          report.finish(succeeded.testText)
      case failed: TestFailed =>
        if (TextReport.onFailedTest)
          report.finish(failed.testName)
      case _ =>
    }
  }
}

object TextReport {
  /**
   * Both default to true; if both are off, no report is started.
   */
  var onFailedTest: Boolean = true
  var onSucceededTest: Boolean = true
}
