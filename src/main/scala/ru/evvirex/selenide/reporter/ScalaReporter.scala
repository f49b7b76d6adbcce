/*
 * A suite mixin that wraps the run's reporter so that test events also drive text reports,
 * screenshots and browser resets.
 */
package ru.evvirex.selenide.reporter

import org.scalatest._

trait ScalaReporter extends SuiteMixin {
  this: Suite =>

  abstract override def run(testName: Option[String], args: Args): Status = {
    val textReporter = new TextReport()
    val screenShooter = new ScreenShooter()
    val browserStrategy = new BrowserStrategy()

    // Each run call creates fresh helper instances.
    super.run(testName, args.copy(reporter = new ForwardingReporter(args.reporter, textReporter, screenShooter, browserStrategy)))
  }

}
