/*
 * Checks ScalaReporter by running throwaway suites that mix it in through runSuite, which records
 * the events passed on to the outer reporter and every message logged on the root logger. tables
 * and shots narrow those messages to report tables and screenshot lines. Tests that flip global
 * switches on TextReport, ScreenShooter, BrowserStrategy or Configuration restore them in a
 * finally block, so later tests see the defaults again.
 */
package ru.evvirex.selenide.reporter

import java.io.File
import java.util.logging.{Handler, LogRecord, Logger}

import com.codeborne.selenide.Condition.text
import com.codeborne.selenide.Selenide.{$, executeJavaScript, open}
import com.codeborne.selenide.{Configuration, WebDriverRunner}
import org.scalatest.events._
import org.scalatest.funsuite.AnyFunSuite
import org.scalatest.{Args, Reporter, ResourcefulReporter}

import scala.collection.mutable.ArrayBuffer

class ScalaReporterSuite extends AnyFunSuite {

  private val page = getClass.getResource("/page.html").toString
  /**
   * Test bodies are name-and-thunk pairs; fails opens the page before failing, so the failure
   * happens with a browser open.
   */
  private val passes = "passes" -> (() => open(page))
  private val fails = "fails" -> (() => { open(page); fail() })

  // Runs the tests in a suite mixing in ScalaReporter: the events its own reporter got, and what was logged.
  private def runSuite(tests: (String, () => Unit)*) = {
    val events = ArrayBuffer[Event]()
    val logged = ArrayBuffer[String]()
    val handler = new Handler { def publish(record: LogRecord) { logged += record.getMessage }; def flush() {}; def close() {} }
    // A handler on the root logger catches messages from any logger that forwards to it; the
    // finally removes it so later runs don't keep collecting into this buffer.
    Logger.getLogger("").addHandler(handler)
    try new AnyFunSuite with ScalaReporter {
      for ((name, body) <- tests) test(name)(body())
    }.run(None, Args(new Reporter { def apply(event: Event) { events += event } }))
    finally Logger.getLogger("").removeHandler(handler)
    (events, logged)
  }

  private def tables(tests: (String, () => Unit)*) =
    // Keeps only each table's first line, e.g. "Report for passes", so the assertions ignore the
    // table body.
    runSuite(tests: _*)._2.filter(_.startsWith("Report for")).map(_.linesIterator.next())

  private def shots(tests: (String, () => Unit)*) = runSuite(tests: _*)._2.filter(_.contains("Screenshot:"))

  test("the mixed-in suite still reports each test and logs a table") {
    val (events, logged) = runSuite(passes, fails)
    assert(events.map(_.getClass.getSimpleName) == Seq("TestStarting", "TestSucceeded", "TestStarting", "TestFailed"))
    assert(logged.exists(_.startsWith("Report for passes")))
  }

  test("a table for passed and failed tests, each unless its switch is off") {
    try {
      assert(tables(passes, fails) == Seq("Report for passes", "Report for fails"))
      TextReport.onSucceededTest = false
      assert(tables(passes, fails) == Seq("Report for fails"))
      TextReport.onSucceededTest = true
      TextReport.onFailedTest = false
      assert(tables(passes, fails) == Seq("Report for passes"))
    } finally {
      TextReport.onSucceededTest = true
      TextReport.onFailedTest = true
    }
  }

  test("a screenshot for a plain failure, none for a Selenide one, and for a pass only when asked") {
    val timeout = Configuration.timeout
    try {
      val (events, logged) = runSuite(fails)
      // The anonymous suite's name is read from its first event; the screenshot is expected in
      // reportsFolder/<suite>/fails.
      val folder = new File(Configuration.reportsFolder, events.head.asInstanceOf[TestStarting].suiteName + "/fails")
      val shot = logged.flatMap("Screenshot: file:(\\S+)".r.findFirstMatchIn(_)).map(m => new File(m.group(1)))
      assert(shot.map(_.getParentFile) == Seq(folder.getAbsoluteFile) && shot.head.isFile)
      // A 100 ms timeout makes the Selenide check below fail quickly instead of waiting the
      // default time.
      Configuration.timeout = 100
      assert(shots(passes, "checks" -> (() => { open(page); $("#out").shouldHave(text("Hello")) })).isEmpty)
      ScreenShooter.captureSuccessfulTests = true
      assert(shots(passes).size == 1)
    } finally {
      Configuration.timeout = timeout
      ScreenShooter.captureSuccessfulTests = false
    }
  }

  test("the browser is wiped between tests, not started for none, or closed after each when asked") {
    // Starting from a non-null value means a null afterwards can only come from the read, showing
    // localStorage was emptied between tests.
    var stored: AnyRef = "unread"
    runSuite("stores" -> (() => { open(page); executeJavaScript[AnyRef]("localStorage.setItem('k', 'v')") }),
      "reads" -> (() => stored = executeJavaScript[AnyRef]("return localStorage.getItem('k')")))
    assert(stored == null && WebDriverRunner.hasWebDriverStarted)
    BrowserStrategy.closeBrowse = true
    try runSuite(passes) finally BrowserStrategy.closeBrowse = false
    assert(!WebDriverRunner.hasWebDriverStarted)
    // A test that never opens a page must not start a browser.
    runSuite("skips" -> (() => ()))
    assert(!WebDriverRunner.hasWebDriverStarted)
  }

  test("dispose disposes a resourceful reporter and leaves a plain one alone") {
    var disposed = false
    def forward(reporter: Reporter) = new ForwardingReporter(reporter, new TextReport(), new ScreenShooter(), new BrowserStrategy())
    // Only the resourceful reporter sets disposed; the plain one just has to be disposed without
    // throwing.
    forward(new ResourcefulReporter { def apply(event: Event) {}; def dispose() { disposed = true } }).dispose()
    forward(new Reporter { def apply(event: Event) {} }).dispose()
    assert(disposed)
  }
}
